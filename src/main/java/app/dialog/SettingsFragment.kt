/*
 * Shows a settings sheet for the clock and writes every edit straight into AppSettings.prefs,
 * posting a SettingChangedEvent on the default EventBus for the edits that change how the clock
 * looks. setupViews first fills the controls from stored values through restoreSettings and only
 * then registers this fragment as the one listener for clicks, the size seek bar, the radio groups
 * and the check boxes. Each callback picks its work by view id. Color buttons share
 * showColorPicker, where a type number from 1 to 7 picks both the preference key and the swatch to
 * repaint. The hand-style, date-format, time-range and reset sub-dialogs are built on demand
 * inside onClick.
 */
package app.dialog

import android.annotation.SuppressLint
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.clock2.ClockUtils
import app.events.SettingChangedEvent
import app.resources.ViewIds
import app.settings.AppSettings
import app.settings.putBoolean
import app.settings.putInt
import app.settings.putString
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorSelectedListener
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.material.button.MaterialButton
import com.prilavex.stationclock.AppStationClock
import com.prilavex.stationclock.R
import com.prilavex.stationclock.activity.ChangePositionActivity
import com.prilavex.stationclock.widget.CircleAlarmTimerView
import com.prilavex.stationclock.widget.CircularTextView
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * Implements four listener interfaces itself, so each handler must branch on the id of the view,
 * group or button that fired. Every id checked in those branches must also be wired in setupViews,
 * or its branch never runs.
 */
class SettingsFragment : BaseBottomSheetDialog(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViewCache() {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_setting_menu
    }

    /**
     * Runs with the sheet's view already inflated, since every lookup goes through requireView().
     * The restore call comes before any listener is attached, so loading stored values does not
     * write them back or post events.
     */
    override fun setupViews() {
        // Gives child n of the font group typeface n, for n from 0 to 5. The group must hold at
        // least six AppCompatRadioButton children in this order, because the stored "fontstyle"
        // value is a child index into the same group.
        requireView().findViewById<RadioGroup>(ViewIds.rgFont).let { rg ->
            (rg.getChildAt(0) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(0))
            (rg.getChildAt(1) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(1))
            (rg.getChildAt(2) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(2))
            (rg.getChildAt(3) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(3))
            (rg.getChildAt(4) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(4))
            (rg.getChildAt(5) as AppCompatRadioButton).setTypeface(AppStationClock.instance.loadTypeface(5))
        }

        // Must stay ahead of the listener registrations below. Otherwise setting the seek bar,
        // check boxes and radio groups would fire this fragment's handlers and post change events
        // while the sheet is still opening.
        this.restoreSettings()

        // Hides the alarm button on API levels below 19; the click branch for it can then only run
        // on 19 and above.
        this.requireView().findViewById<MaterialButton>(ViewIds.btnSetAlarm).visibility =
            if (Build.VERSION.SDK_INT >= 19) View.VISIBLE else View.GONE

        // Seek bar progress is stored clock size minus 50; onProgressChanged adds the 50 back.
        requireView().findViewById<AppCompatSeekBar>(ViewIds.sbSize)
            .setOnSeekBarChangeListener(this)
        requireView().findViewById<RadioGroup>(ViewIds.rgScreenSaver)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<MaterialButton>(ViewIds.btnClockAlignAndSize)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnClockHandStyle)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnSetAlarm).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ViewIds.btnBackGroundColor)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnDialerNumberColor)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnSpeakTimeBetween)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnPrimaryDialColor)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnSecondaryDialColor)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnLabelColor).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ViewIds.btnDigitalClockColor)
            .setOnClickListener(
                this
            )
        requireView().findViewById<MaterialButton>(ViewIds.btnDateColor).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ViewIds.btnResetDefault)
            .setOnClickListener(
                this
            )

        requireView().findViewById<MaterialButton>(ViewIds.btnDateFormat).setOnClickListener(this)

        requireView().findViewById<RadioGroup>(ViewIds.rgSpeakTimeFormat)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbSpeakTime)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbSpeakTimePeriodically)
            .setOnCheckedChangeListener(this)

        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval5minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval10minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval15minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval20minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval25minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval30minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval45minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval50minute)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval1hour)
            .setOnCheckedChangeListener(this)

        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowSecond)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowTailHand)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowHandMarker)
            .setOnCheckedChangeListener(
                this
            )
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckDigitalClock)
            .setOnCheckedChangeListener(
                this
            )
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckShowDate)
            .setOnCheckedChangeListener(
                this
            )
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbHideSlideToUnlockLabel)
            .setOnCheckedChangeListener(
                this
            )

        requireView().findViewById<RadioGroup>(ViewIds.rgFont).setOnCheckedChangeListener(this)

        // Added after restoreSettings filled the field, so the initial text is not re-saved. Later
        // calls to refresh() do go through this watcher.
        requireView().findViewById<AppCompatEditText>(ViewIds.edtLabel)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    notifyClockChanged()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int
                ) {
                }

                // Saves the trimmed text on every keystroke. The framework calls onTextChanged
                // before afterTextChanged, so the preference already holds the new label when the
                // change event is posted.
                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int
                ) {
                    AppSettings.prefs.putString(
                        "label",
                        charSequence.toString().trim())
                }
            })

        // The screen saver block shows only when "screensaverenable" is true and the API level is
        // above 18. Type 1 checks the on-lock button; any other stored value checks the on-unlock
        // button.
        if (AppSettings.prefs.getBoolean(
                "screensaverenable",
                false
            ) && Build.VERSION.SDK_INT > 18
        ) {
            requireView().findViewById<LinearLayoutCompat>(ViewIds.llScreenSaverClock).visibility =
                View.VISIBLE
            if (AppSettings.prefs.getInt("prefKeyScreenSaverType", 1) == 1) {
                // The rgScreenSaver listener is already attached here, so checking a button runs
                // onCheckedChanged, which writes back the same type value that was just read.
                requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShowOnLock).isChecked =
                    true
                requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShowOnUnLock).isChecked =
                    false
            } else {
                requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShowOnUnLock).isChecked =
                    true
                requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShowOnLock).isChecked =
                    false
            }
        } else {
            requireView().findViewById<LinearLayoutCompat>(ViewIds.llScreenSaverClock).visibility =
                View.GONE
        }
        // The listener for this box was attached above, so this assignment also writes
        // "HideSlideToUnlockLabel" back with the value it just read.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbHideSlideToUnlockLabel)
            .isChecked = AppSettings.prefs.getBoolean("HideSlideToUnlockLabel", false)


        // Unless "appPurchase" is true, asks the app-wide AdProvider to fill each of the three
        // native ad frames. The safe calls skip all three when the instance or provider is null.
        if (!AppSettings.prefs.getBoolean("appPurchase", false)) {

            AppStationClock.instance?.AdProvider?.showNativeAd(requireView().findViewById(ViewIds.frNativeOne))
            AppStationClock.instance?.AdProvider?.showNativeAd(requireView().findViewById(ViewIds.frNativeTwo))
            AppStationClock.instance?.AdProvider?.showNativeAd(requireView().findViewById(ViewIds.frNativeThree))

        }
    }

    /**
     * Builds a new SettingChangedEvent with no arguments for each change and posts it on the
     * default bus. Handlers that change only speech or screen-saver settings do not call this.
     */
    fun notifyClockChanged() {
        EventBus.getDefault().post(SettingChangedEvent())
    }

    fun closeDialog() = dismiss()
    fun refresh() = restoreSettings()
    /**
     * Searches the root view on every call; nothing is stored between calls.
     */
    fun findCachedView(id: Int): View = requireView().findViewById(id)

    /**
     * Pushes every stored preference into its control, using the same keys and defaults that the
     * handlers below write. A key or default changed in one place must change in the other. Color
     * defaults come from resources through activity!!, so this needs an attached activity.
     */
    fun restoreSettings() {
        // The stored "fontstyle" value is used directly as a child index. With the default 0 the
        // first font button is checked.
        requireView().findViewById<RadioGroup>(ViewIds.rgFont).let { rg ->
            (rg.getChildAt(AppSettings.prefs.getInt("fontstyle", 0)) as AppCompatRadioButton).isChecked =
                true
        }
        // Maps the stored size into seek bar progress by subtracting 50. For example, the default
        // 100 becomes progress 50, and onProgressChanged turns progress 50 back into 100.
        requireView().findViewById<AppCompatSeekBar>(ViewIds.sbSize)
            .setProgress(AppSettings.prefs.getInt("clocksize", 100) - 50)
        if (AppSettings.prefs.getInt("prefKeyScreenSaverType", 1) == 1) {
            requireView().findViewById<RadioGroup>(ViewIds.rgScreenSaver)
                .check(R.id.rbShowOnLock)
        } else {
            requireView().findViewById<RadioGroup>(ViewIds.rgScreenSaver)
                .check(R.id.rbShowOnUnLock)
        }

        val currentCalendar = Calendar.getInstance()
        // Formats today's date in the stored "dateFormate" format, as the date dialog shows it.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvDateFormat).text =
            ClockUtils.formatDateWithPref(
                currentCalendar[Calendar.DAY_OF_MONTH], currentCalendar[Calendar.MONTH],
                currentCalendar[Calendar.YEAR]
            )
        requireView().findViewById<CircularTextView>(ViewIds.tvBackgroundColor)
            .setsolidcolor(
                AppSettings.prefs.getInt(
                    "backgroundcolor",
                    ContextCompat.getColor(activity!!, R.color.colorBlack)
                )
            )
        requireView().findViewById<CircularTextView>(ViewIds.tvDialerNumberColor)
            .setsolidcolor(
                AppSettings.prefs.getInt(
                    "numbercolor",
                    ContextCompat.getColor(activity!!, R.color.colorBlack)
                )
            )
        requireView().findViewById<CircularTextView>(ViewIds.tvPrimaryDialColor)
            .setsolidcolor(
                AppSettings.prefs.getInt(
                    "PrimaryDialColor",
                    ContextCompat.getColor(activity!!, R.color.colorPrimaryDial)
                )
            )
        requireView().findViewById<CircularTextView>(ViewIds.tvSecondaryDialColor)
            .setsolidcolor(
                AppSettings.prefs.getInt(
                    "SecondaryDialColor",
                    ContextCompat.getColor(activity!!, R.color.colorSecondaryDial)
                )
            )

        requireView().findViewById<CircularTextView>(ViewIds.tvDigitalClockColor)
            .setsolidcolor(
                AppSettings.prefs.getInt(
                    "digitalclockcolor",
                    ContextCompat.getColor(activity!!, R.color.colorNumber)
                )
            )
        requireView().findViewById<CircularTextView>(ViewIds.tvDateColor).setsolidcolor(
            AppSettings.prefs.getInt(
                "datecolor",
                ContextCompat.getColor(activity!!, R.color.colorNumber)
            )
        )
        // The key here is "labelcolor " with a trailing space. The label-color click branch and
        // colorType 5 in showColorPicker use the same spelling, and all three must match to share
        // one value.
        requireView().findViewById<CircularTextView>(ViewIds.tvLabelColor).setsolidcolor(
            AppSettings.prefs.getInt(
                "labelcolor ",
                ContextCompat.getColor(activity!!, R.color.colorBlack)
            )
        )

        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowSecond)
            .setChecked(AppSettings.prefs.getBoolean("showsecond", true))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowTailHand)
            .setChecked(AppSettings.prefs.getBoolean("prefKeyHandTail", true))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbShowHandMarker)
            .setChecked(AppSettings.prefs.getBoolean("prefKeyHandMarker", true))

        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbSpeakTime)
            .setChecked(AppSettings.prefs.getBoolean("isspeak", true))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbSpeakTimePeriodically)
            .setChecked(AppSettings.prefs.getBoolean("speektimeperiodically", false))

        // The two format buttons are set as opposites, so exactly one appears checked whatever
        // "is12hr" holds.
        requireView().findViewById<AppCompatRadioButton>(ViewIds.rb12hr).let {
            it.isChecked = AppSettings.prefs.getBoolean("is12hr", true)
            requireView().findViewById<AppCompatRadioButton>(ViewIds.rb24hr).isChecked =
                !it.isChecked
        }
        requireView().findViewById<AppCompatEditText>(ViewIds.edtLabel).setText(
            AppSettings.prefs.getString(
                "label",
                "Examplecorp"
            )
        )
        // Places the cursor at the trimmed length, only when some non-space text is present. For
        // example, "Abc  " gets its cursor at 3, before the trailing spaces.
        if (requireView().findViewById<AppCompatEditText>(ViewIds.edtLabel).text.toString()
                .trim().isNotEmpty()
        ) {
            requireView().findViewById<AppCompatEditText>(ViewIds.edtLabel).let {
                it.setSelection(it.text.toString().trim().length)
            }
        }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckDigitalClock)
            .setChecked(AppSettings.prefs.getBoolean("showdigitalclock", true))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckShowDate)
            .setChecked(AppSettings.prefs.getBoolean("showdate", true))

        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval5minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval5minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval10minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval10minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval15minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval15minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval20minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval20minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval25minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval25minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval30minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval30minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval45minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval45minute", false))
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval50minute)
            .setChecked(AppSettings.prefs.getBoolean("Interval50minute", false))
        // Every interval box defaults to unchecked except the one-hour box, which defaults to
        // checked.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.ckbInterval1hour)
            .setChecked(AppSettings.prefs.getBoolean("Interval1hour", true))

    }

    /**
     * Handles every button wired in setupViews. It returns without doing anything when
     * isClickAllowed() reports false.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        if (!isClickAllowed())
            return

        when (view?.id) {
            R.id.btnClockAlignAndSize -> {
                // Opens the position screen and then dismisses this sheet, so the sheet is not
                // left open behind the new activity.
                startActivity(Intent(activity, ChangePositionActivity::class.java))
                closeDialog()
            }
            R.id.btnClockHandStyle -> {
                // Hand styles are stored 1-based while the list is 0-based. The stored default 1
                // preselects "Hand 1", and tapping the third entry (index 2) stores 3.
                val types = arrayOf<CharSequence>(
                    "Hand 1",
                    "Hand 2",
                    "Hand 3",
                    "Hand 4",
                    "Hand 5",
                    "Hand 6",
                    "Hand 7"
                )
                val materialDialog = AlertDialog.Builder(context!!)
                materialDialog.setTitle(this.getString(R.string.select_hand_style))
                materialDialog.setCancelable(false)
                materialDialog.setSingleChoiceItems(
                    types,
                    AppSettings.prefs.getInt("prefKeyHandType", 1) - 1
                ) { dialogInterface: DialogInterface, i: Int ->
                    AppSettings.prefs.putInt("prefKeyHandType", i + 1)
                    // Saves the choice, notifies, and closes at once on tap. The Done button has
                    // no action of its own.
                    notifyClockChanged()
                    dialogInterface.dismiss()
                }
                materialDialog.setPositiveButton(getString(R.string.done)) { _: DialogInterface, _: Int ->
                }
                materialDialog.create().show()
            }
            R.id.btnSetAlarm -> {
                val alarmString = this.getString(R.string.alarm)
                // Looks for any installed package whose name contains the R.string.alarm text. If
                // one is found, it launches the package whose name equals that text exactly.
                if (context!!.packageManager
                    .getInstalledPackages(PackageManager.GET_ACTIVITIES)
                        .asSequence()
                        .filter { it.applicationInfo.packageName.contains(alarmString) }
                        .iterator()
                        .hasNext()
                ) {
                    // Any exception from the launch is swallowed, so a failed launch does nothing
                    // visible.
                    try {
                        val launchIntent: Intent? =
                            context?.packageManager?.getLaunchIntentForPackage(this.getString(R.string.alarm))
                        startActivity(launchIntent)
                    } catch (ignored: Exception) {
                    }
                } else {
                    // With no matching package, opens the store page for the clock app through the
                    // market scheme. If that throws, it falls back to the same page over https.
                    try {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.google.android.deskclock")
                            )
                        )
                    } catch (exception: Exception) {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.deskclock")
                            )
                        )
                    }
                }
            }
            // Each color button passes its own type number and the current stored color, read with
            // the same key and default that restoreSettings uses, so the picker opens on the color
            // the swatch shows.
            R.id.btnBackGroundColor ->
                showColorPicker(1, AppSettings.prefs.getInt("backgroundcolor", ContextCompat.getColor(activity!!, R.color.colorBlack)))
            R.id.btnDialerNumberColor ->
                showColorPicker(2, AppSettings.prefs.getInt("numbercolor", ContextCompat.getColor(activity!!, R.color.colorBlack)))
            // Builds a full-width time-range dialog around CircleAlarmTimerView. The two time
            // labels and the dialog itself are passed to the helper listeners, so those helpers
            // act on these exact views.
            R.id.btnSpeakTimeBetween -> {
                val builder = AlertDialog.Builder(activity!!)
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout = inflater.inflate(R.layout.dialog_timeselection, null)
                builder.setView(dialogLayout)
                val dialog: AlertDialog = builder.create()
                dialog.setCancelable(false)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Copies the window's current attributes and then overrides only width and height.
                // The dialog becomes full width and as tall as its content, and the transparent
                // background lets the inflated layout draw its own.
                val layoutParams = WindowManager.LayoutParams()
                val window = dialog.window
                if (window != null) {
                    layoutParams.copyFrom(window.attributes)
                }
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                if (window != null) {
                    window.attributes = layoutParams
                }
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCancelable(false)

                val btnSetTime = dialogLayout.findViewById<MaterialButton>(R.id.btnSave)
                val btnCancel = dialogLayout.findViewById<MaterialButton>(R.id.btnCancel)
                val tvStartTime = dialogLayout.findViewById<AppCompatTextView>(R.id.tv_start_time)
                val tvEndTime = dialogLayout.findViewById<AppCompatTextView>(R.id.tv_end_time)
                val circleAlarmTimerView =
                    dialogLayout.findViewById<CircleAlarmTimerView>(R.id.timeselectionview)
                circleAlarmTimerView.setOnTimeChangedListener(
                    TimerTextListener(
                        tvStartTime,
                        tvEndTime
                    )
                )

                btnSetTime.setOnClickListener(TimeRangeClickListener(tvStartTime, tvEndTime, dialog))
                btnCancel.setOnClickListener(DismissButtonListener(dialog))

                // The time labels are filled after show(), from "starttimedata" and "endtimedata",
                // with defaults "10:00" and "19:00" when nothing is stored.
                dialog.show()
                val startTime = AppSettings.prefs.getString("starttimedata", "10:00")
                tvStartTime.text = startTime
                val endTime = AppSettings.prefs.getString("endtimedata", "19:00")
                tvEndTime.text = endTime
            }
            R.id.btnPrimaryDialColor ->
                showColorPicker(3, AppSettings.prefs.getInt("PrimaryDialColor", ContextCompat.getColor(activity!!, R.color.colorPrimaryDial)))
            R.id.btnSecondaryDialColor ->
                showColorPicker(4, AppSettings.prefs.getInt("SecondaryDialColor", ContextCompat.getColor(activity!!, R.color.colorSecondaryDial)))
            R.id.btnLabelColor ->
                showColorPicker(5, AppSettings.prefs.getInt("labelcolor ", ContextCompat.getColor(activity!!, R.color.colorBlack)))
            R.id.btnDigitalClockColor ->
                showColorPicker(6, AppSettings.prefs.getInt("digitalclockcolor", ContextCompat.getColor(activity!!, R.color.colorNumber)))
            R.id.btnDateColor ->
                showColorPicker(7, AppSettings.prefs.getInt("datecolor", ContextCompat.getColor(activity!!, R.color.colorNumber)))
            // Builds the reset confirmation dialog with the same full-width, transparent-window
            // setup as the time-range dialog.
            R.id.btnResetDefault -> {
                val builder = AlertDialog.Builder(activity!!)
                val dialogLayout: LayoutInflater = layoutInflater
                val dialogView = dialogLayout.inflate(R.layout.dialog_reset_clock, null)
                builder.setView(dialogView)
                val dialog_ads: AlertDialog = builder.create()
                dialog_ads.requestWindowFeature(Window.FEATURE_NO_TITLE)

                val layoutParams = WindowManager.LayoutParams()
                val window = dialog_ads.window
                if (window != null) {
                    layoutParams.copyFrom(window.attributes)
                }
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                if (window != null) {
                    window.attributes = layoutParams
                }
                dialog_ads.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog_ads.setCancelable(false)

                val frAdview = dialogView.findViewById<FrameLayout>(R.id.frResetAdview)
                dialogView.findViewById<AppCompatTextView>(R.id.dialog_tvMessagePurchase)
                    .setText(this.getString(R.string.msw_reset))
                val dialog_btnRateLater = dialogView.findViewById<MaterialButton>(R.id.btnRateLater)
                val dialog_btnRateNow = dialogView.findViewById<MaterialButton>(R.id.btnRAteNow)


                // The btnRateLater button gets RestoreSettingsClickListener with this fragment and
                // the dialog, while btnRAteNow only dismisses the dialog.
                dialog_btnRateLater.setOnClickListener(RestoreSettingsClickListener(this, dialog_ads))
                dialog_btnRateNow.setOnClickListener(DismissClickListener(dialog_ads))

                dialog_ads.show()

                // Fills the dialog's ad frame after show(), only when "appPurchase" is not true.
                if (!AppSettings.prefs.getBoolean("appPurchase", false)) {
                    AppStationClock.instance?.AdProvider?.showNativeAd(
                        frAdview
                    )
                }
            }
            // Lists 13 renderings of today's date, one per format index from 0 to 12 passed to
            // ClockUtils.formatDate. The stored "dateFormate" index preselects one.
            R.id.btnDateFormat -> {
                val currentCalendar1 = Calendar.getInstance()
                val options =
                    arrayOfNulls<String>(13)
                for (index in options.indices) {
                    options[index] = ClockUtils.formatDate(
                        currentCalendar1[Calendar.DAY_OF_MONTH],
                        currentCalendar1[Calendar.MONTH],
                        currentCalendar1[Calendar.YEAR],
                        index
                    )
                }

                val builder = AlertDialog.Builder(
                    context!!
                )
                builder.setTitle(R.string.select_date_format)


                builder.setSingleChoiceItems(
                    options,
                    AppSettings.prefs.getInt("dateFormate", 0)
                ) { dialog2, item ->
                    val title = options[item]
                    // Stores the chosen index and puts the already-formatted string into
                    // tvDateFormat, so the label matches the list entry without formatting it
                    // again.
                    AppSettings.prefs.putInt("dateFormate", item)
                    requireView().findViewById<AppCompatTextView>(ViewIds.tvDateFormat).text =
                        title

                    notifyClockChanged()

                    dialog2.dismiss()
                }

                // Close cancels the dialog and leaves the stored format as it was.
                builder.setPositiveButton(
                    "Close"
                ) { dialog2, _ -> dialog2.cancel() }

                val dialog = builder.create()
                dialog.show()
            }
        }
    }

    /**
     * Opens a circular color wheel starting at initialColor. Nothing is saved until OK is pressed;
     * live selection goes to a listener that ignores it, and Cancel does nothing.
     */
    @SuppressLint("SetTextI18n")
    fun showColorPicker(colorType: Int, initialColor: Int) {
        ColorPickerDialogBuilder.with(context).let { colorPicker ->
            colorPicker.setTitle(getString(R.string.cheese_color4))
            colorPicker.initialColor(initialColor)
            colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            colorPicker.density(12)
            colorPicker.setOnColorSelectedListener(EmptyColorListener)
            colorPicker.setPositiveButton(
                getString(R.string.alert_ok),
                    object :
                        ColorPickerClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, i: Int, array: Array<Int?>?) {
                           // The type numbers match the click branches: 1 background, 2 dial
                           // numbers, 3 primary dial, 4 secondary dial, 5 label, 6 digital clock
                           // and 7 date. Each saves the chosen color int i under its key and
                           // repaints the matching swatch.
                           when (colorType) {
                               1 ->{
                                   AppSettings.prefs.putInt("backgroundcolor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvBackgroundColor).setsolidcolor(i)
                               }
                               2 ->{
                                   AppSettings.prefs.putInt("numbercolor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvDialerNumberColor).setsolidcolor(i)
                               }
                               3 ->{
                                   AppSettings.prefs.putInt("PrimaryDialColor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvPrimaryDialColor).setsolidcolor(i)
                               }
                               4 ->{
                                   AppSettings.prefs.putInt("SecondaryDialColor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvSecondaryDialColor).setsolidcolor(i)
                               }
                               5 ->{
                                   AppSettings.prefs.putInt("labelcolor ", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvLabelColor).setsolidcolor(i)
                               }
                               6 ->{
                                   AppSettings.prefs.putInt("digitalclockcolor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvDigitalClockColor).setsolidcolor(i)
                               }
                               7 ->{
                                   AppSettings.prefs.putInt("datecolor", i)
                                   requireView().findViewById<CircularTextView>(ViewIds.tvDateColor).setsolidcolor(i)
                               }

                           }
                            // Runs for every type, including numbers outside 1 to 7, which save
                            // nothing but still post an event.
                            notifyClockChanged()

                        }
                    })
            colorPicker.setNegativeButton(getString(R.string.alert_cancel), CancelClickListener)
            colorPicker.build().show()
        }
    }

    object EmptyColorListener :
        OnColorSelectedListener {
        override fun onColorSelected(i: Int) {
        }
    }

    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) {
        }

    }

    /**
     * Stores progress plus 50 on every change, whether from the user or from code. For example,
     * dragging to 30 stores clock size 80. Each step also posts an event, so the clock can redraw
     * while the thumb moves.
     */
    override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
        AppSettings.prefs.putInt("clocksize", i + 50)
        notifyClockChanged()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Reads the group's checked id again from the view instead of using i, so the saved value
     * follows the current selection.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
        when (radioGroup?.id) {
            // Saves screen-saver type 1 for the on-lock button and 2 for any other choice,
            // matching how setupViews and restoreSettings read it. No event is posted.
            R.id.rgScreenSaver -> {
                if (requireView().findViewById<RadioGroup>(ViewIds.rgScreenSaver)
                        .checkedRadioButtonId == R.id.rbShowOnLock
                ) {
                    AppSettings.prefs.putInt("prefKeyScreenSaverType", 1)
                } else {
                    AppSettings.prefs.putInt("prefKeyScreenSaverType", 2)
                }
            }
            // Saves "is12hr" as true only when the 12-hour button is checked. No event is posted.
            R.id.rgSpeakTimeFormat -> {
                if (requireView().findViewById<RadioGroup>(ViewIds.rgSpeakTimeFormat)
                        .checkedRadioButtonId == R.id.rb12hr
                ) {
                    AppSettings.prefs.putBoolean("is12hr", true)
                } else {
                    AppSettings.prefs.putBoolean("is12hr", false)
                }
            }
            R.id.rgFont -> {
                requireView().findViewById<RadioGroup>(ViewIds.rgFont).apply {
                    // Stores the checked button's child index in the font group, which
                    // restoreSettings uses directly with getChildAt. Picking the third button
                    // stores 2, which also matches typeface 2 assigned in setupViews.
                    AppSettings.prefs.putInt("fontstyle", indexOfChild(findViewById(checkedRadioButtonId)))
                }.also {
                    notifyClockChanged()
                }
            }
        }
    }

    /**
     * The flags that change what the clock draws (seconds, tail hand, hand marker, digital clock
     * and date) post an event. The speech and interval flags are only saved.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, z: Boolean) {
        when (compoundButton?.id) {
            R.id.ckbSpeakTime -> AppSettings.prefs.putBoolean("isspeak", z)
            R.id.ckbShowSecond -> {
                AppSettings.prefs.putBoolean("showsecond", z)
                notifyClockChanged()
            }
            R.id.ckbShowTailHand -> {
                AppSettings.prefs.putBoolean("prefKeyHandTail", z)
                notifyClockChanged()
            }
            R.id.ckbShowHandMarker -> {
                AppSettings.prefs.putBoolean("prefKeyHandMarker", z)
                notifyClockChanged()
            }
            R.id.ckDigitalClock -> {
                AppSettings.prefs.putBoolean("showdigitalclock", z)
                notifyClockChanged()
            }
            R.id.ckShowDate -> {
                AppSettings.prefs.putBoolean("showdate", z)
                notifyClockChanged()
            }
            R.id.ckbSpeakTimePeriodically -> AppSettings.prefs.putBoolean(
                "speektimeperiodically",
                z
            )
            R.id.ckbInterval5minute -> AppSettings.prefs.putBoolean("Interval5minute", z)

            R.id.ckbInterval10minute -> AppSettings.prefs.putBoolean("Interval10minute", z)
            R.id.ckbInterval15minute -> AppSettings.prefs.putBoolean("Interval15minute", z)
            R.id.ckbInterval20minute -> AppSettings.prefs.putBoolean("Interval20minute", z)
            R.id.ckbInterval25minute -> AppSettings.prefs.putBoolean(
                "Interval25minute",
                z
            )
            R.id.ckbInterval30minute -> AppSettings.prefs.putBoolean(
                "Interval30minute",
                z
            )
            R.id.ckbInterval45minute -> AppSettings.prefs.putBoolean(
                "Interval45minute",
                z
            )
            R.id.ckbInterval50minute -> AppSettings.prefs.putBoolean(
                "Interval50minute",
                z
            )
            R.id.ckbInterval1hour -> AppSettings.prefs.putBoolean("Interval1hour", z)
            R.id.ckbHideSlideToUnlockLabel -> AppSettings.prefs.putBoolean(
                "HideSlideToUnlockLabel",
                z
            )
        }
    }
}
