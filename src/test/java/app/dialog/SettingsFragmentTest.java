/*
 * Opens MainActivity's settings sheet through the options menu and checks what each control does.
 * It checks the stored AppSettings value, the number of SettingChangedEvents posted, and any
 * dialog, screen or started intent that follows. open() clears the database singleton, stores the
 * battery answer so that sheet stays closed, and starts the activity from its launcher. It
 * registers the event counter before tapping the menu and keeps the sheet's root view; @After
 * unregisters the counter. The other helpers advance the looper two seconds after a click, return
 * the latest dialog as an AlertDialog, search a view tree by class, and send touch events.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clock2.ClockUtils;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.LightnessSlider;
import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.ChangePositionActivity;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.db.StationClockDatabase;
import com.prilavex.stationclock.widget.CircleAlarmTimerView;

import java.time.Duration;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings sheet opened from the main screen's options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Counts the SettingChangedEvents posted. */
    public static class Events {
        /**
         * count grows by one for each event posted while the counter is registered.
         */
        public int count;

        @Subscribe
        public void on(SettingChangedEvent event) {
            count++;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so the count starts at zero every time.
     */
    private final Events events = new Events();
    private MainActivity activity;
    private View sheet;

    /** Starts the app as its launcher does and taps the settings item of the options menu. */
    private void open() {
        StationClockDatabase.INSTANCE = null;
        // True keeps the battery optimisation sheet closed, so it does not cover the settings
        // sheet.
        AppSettings.putBoolean("prefKeyBatteryOptimization", true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The counter is registered after the activity has started, so only events from opening
        // and using the sheet are counted.
        EventBus.getDefault().register(events);
        shadowOf(activity).clickMenuItem(R.id.menusetting);
        idle();
        // requireView throws if the sheet tagged "settingDialog" was not created.
        sheet = activity.getSupportFragmentManager().findFragmentByTag("settingDialog").requireView();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    /** Runs the main looper two seconds on, past the sheet's one-click-a-second guard. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        sheet.findViewById(id).performClick();
        // The idle after each click keeps the next click out of the sheet's one-second guard.
        idle();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first in child order and includes the root itself. It returns the
        // first match, or null when no view is of that type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void touch(View view, float x, float y, int... actions) {
        for (int action : actions) {
            // Each event has a down time of 0 and the current uptime, and is recycled once it has
            // been dispatched.
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void sheetShowsTheStoredValuesWhenItOpens() {
        AppSettings.putInt("fontstyle", 2);
        // A stored size of 80 must show as progress 30, the reverse of the progress-plus-50 rule
        // checked below.
        AppSettings.putInt("clocksize", 80);
        AppSettings.putBoolean("showsecond", false);
        AppSettings.putBoolean("is12hr", false);
        AppSettings.putString("label", "Home");
        AppSettings.putInt("dateFormate", 4);
        open();
        RadioGroup fonts = sheet.findViewById(R.id.rgFont);
        // This is the index of the checked button within the font group.
        assertEquals(2, fonts.indexOfChild(fonts.findViewById(fonts.getCheckedRadioButtonId())));
        assertEquals(30, ((SeekBar) sheet.findViewById(R.id.sbSize)).getProgress());
        assertFalse(((CheckBox) sheet.findViewById(R.id.ckbShowSecond)).isChecked());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb24hr)).isChecked());
        assertEquals("Home", ((TextView) sheet.findViewById(R.id.edtLabel)).getText().toString());
        Calendar today = Calendar.getInstance();
        // The expected text is today's date put through ClockUtils.formatDate with stored format
        // 4, passing Calendar's month value.
        assertEquals(ClockUtils.formatDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH),
                today.get(Calendar.YEAR), 4), ((TextView) sheet.findViewById(R.id.tvDateFormat)).getText().toString());
        // Showing the stored values when the sheet opens must post no events.
        assertEquals(0, events.count);
    }

    @Test
    public void widgetSettingsActionOpensTheSheet() {
        StationClockDatabase.INSTANCE = null;
        // The widget's action alone opens the sheet, with no options menu tap.
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("widget_setting_action");
        activity = Robolectric.buildActivity(MainActivity.class, widget).setup().get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("settingDialog") instanceof SettingsFragment);
    }

    @Test
    public void fontRadioStoresItsIndex() {
        open();
        RadioGroup fonts = sheet.findViewById(R.id.rgFont);
        // The fourth child of the group stores index 3 and posts one event.
        fonts.getChildAt(3).performClick();
        assertEquals(3, AppSettings.getInt("fontstyle", 0));
        assertEquals(1, events.count);
    }

    @Test
    public void sizeSeekBarStoresProgressPlus50() {
        open();
        ((SeekBar) sheet.findViewById(R.id.sbSize)).setProgress(30);
        assertEquals(80, AppSettings.getInt("clocksize", 0));
        assertEquals(1, events.count);
    }

    @Test
    public void screenSaverBlockShowsOnlyWhenEnabledAndStoresItsChoices() {
        open();
        assertEquals(View.GONE, sheet.findViewById(R.id.llScreenSaverClock).getVisibility());
        AppSettings.putBoolean("screensaverenable", true);
        // The sheet is opened again so it can read the new "screensaverenable" value; sheet is
        // then refreshed to the new view.
        activity.showSettingDialog();
        idle();
        sheet = activity.getSupportFragmentManager().findFragmentByTag("settingDialog").requireView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llScreenSaverClock).getVisibility());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rbShowOnLock)).isChecked());
        sheet.findViewById(R.id.rbShowOnUnLock).performClick();
        // Choosing unlock stores 2; the default of 1 passed here makes a missing key fail.
        assertEquals(2, AppSettings.getInt("prefKeyScreenSaverType", 1));
        sheet.findViewById(R.id.ckbHideSlideToUnlockLabel).performClick();
        assertTrue(AppSettings.getBoolean("HideSlideToUnlockLabel", false));
    }

    @Test
    public void handStyleListPreselectsTheStoredHandAndStoresChoicePlusOne() {
        AppSettings.putInt("prefKeyHandType", 4);
        open();
        click(R.id.btnClockHandStyle);
        ListView list = latest().getListView();
        // The list offers seven hand styles. The stored value 4 preselects position 3, and
        // clicking position 5 stores 6.
        assertEquals(7, list.getCount());
        assertEquals(3, list.getCheckedItemPosition());
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        assertEquals(6, AppSettings.getInt("prefKeyHandType", 0));
        assertEquals(1, events.count);
    }

    @Test
    public void alarmOpensTheInstalledAlarmAppElseItsStorePage() {
        open();
        click(R.id.btnSetAlarm);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // With no desk clock installed, the app opens the store page for its package.
        assertEquals("market://details?id=com.google.android.deskclock", store.getDataString());

        ComponentName alarm = new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alarm);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // This registers a launchable activity for the alarm package, so the app now finds and
        // starts it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alarm, launcher);
        click(R.id.btnSetAlarm);
        assertEquals(alarm, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourChosenInThePickerReachesItsKeySwatchAndTheClockPage() throws Exception {
        open();
        // The buttons, the swatches and the keys are parallel arrays indexed together.
        int[] buttons = {R.id.btnBackGroundColor, R.id.btnDialerNumberColor, R.id.btnPrimaryDialColor,
                R.id.btnSecondaryDialColor, R.id.btnLabelColor, R.id.btnDigitalClockColor, R.id.btnDateColor};
        int[] swatches = {R.id.tvBackgroundColor, R.id.tvDialerNumberColor, R.id.tvPrimaryDialColor,
                R.id.tvSecondaryDialColor, R.id.tvLabelColor, R.id.tvDigitalClockColor, R.id.tvDateColor};
        String[] keys = {"backgroundcolor", "numbercolor", "PrimaryDialColor", "SecondaryDialColor",
                "labelcolor ", "digitalclockcolor", "datecolor"};
        for (int i = 0; i < keys.length; i++) {
            click(buttons[i]);
            AlertDialog picker = latest();
            ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
            // The angles are 20 + 50·i degrees, from 20 for i = 0 to 320 for i = 6, so each key
            // gets a different hue.
            double angle = Math.toRadians(20 + 50 * i);
            float radius = wheel.getWidth() * 0.3f;
            // The y offset is subtracted because screen y grows downward while the angle is
            // measured counter-clockwise.
            touch(wheel, wheel.getWidth() / 2f + radius * (float) Math.cos(angle),
                    wheel.getHeight() / 2f - radius * (float) Math.sin(angle),
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            View lightness = find(picker.getWindow().getDecorView(), LightnessSlider.class);
            // Lifting the finger at 90 % of the lightness slider sets the lightness before the
            // colour is read.
            touch(lightness, lightness.getWidth() * 0.9f, lightness.getHeight() / 2f, MotionEvent.ACTION_UP);
            int chosen = wheel.getSelectedColor();
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(keys[i], chosen, AppSettings.getInt(keys[i], 0));
            View swatch = sheet.findViewById(swatches[i]);
            Bitmap pixels = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
            swatch.draw(new Canvas(pixels));
            // The swatch's centre pixel must equal the chosen colour exactly.
            assertEquals(keys[i], chosen, pixels.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        }
        // Each of the seven colours posts one event.
        assertEquals(7, events.count);
        assertNotEquals(AppSettings.getInt("backgroundcolor", 0), AppSettings.getInt("numbercolor", 0));
        // The real sleep lets the clock page's ticker run off the main thread, and the idle then
        // delivers its frame.
        Thread.sleep(1500);
        idle();
        MaterialCardView page = activity.findViewById(R.id.cardClock);
        assertEquals(AppSettings.getInt("backgroundcolor", 0), page.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void speakTimeBetweenSavesTheDraggedTimesAndCancelKeepsThem() {
        open();
        click(R.id.btnSpeakTimeBetween);
        AlertDialog dialog = latest();
        TextView start = dialog.findViewById(R.id.tv_start_time);
        // Before any drag the start time reads 10:00.
        assertEquals("10:00", start.getText().toString());
        CircleAlarmTimerView dial = dialog.findViewById(R.id.timeselectionview);
        float c = dial.getWidth() / 2f;
        // The handles sit 14 dp inside the dial's edge.
        float r = c - 14 * dial.getResources().getDisplayMetrics().density;
        // the start handle sits at 10:00 (150 degrees round from midnight at the top); drag it to 6:00
        touch(dial, c + 0.5f * r, c + 0.866f * r, MotionEvent.ACTION_DOWN);
        // Three o'clock is 90 degrees round from the top. At 15 degrees per hour (150 degrees for
        // 10:00), that is 6:00.
        touch(dial, c + r, c, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals("6:00", start.getText().toString());
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("6:00", AppSettings.getString("starttimedata", null));
        // The end time was not touched, so it is saved with the value it already had.
        assertEquals("19:00", AppSettings.getString("endtimedata", null));

        click(R.id.btnSpeakTimeBetween);
        dialog = latest();
        ((TextView) dialog.findViewById(R.id.tv_end_time)).setText("23:00");
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("19:00", AppSettings.getString("endtimedata", null));
    }

    @Test
    public void speechBoxesStoreTheirKeysWithoutRedrawingTheClock() {
        open();
        sheet.findViewById(R.id.rb24hr).performClick();
        assertFalse(AppSettings.getBoolean("is12hr", true));
        int[] boxes = {R.id.ckbSpeakTime, R.id.ckbSpeakTimePeriodically, R.id.ckbInterval5minute,
                R.id.ckbInterval10minute, R.id.ckbInterval15minute, R.id.ckbInterval20minute,
                R.id.ckbInterval25minute, R.id.ckbInterval30minute, R.id.ckbInterval45minute,
                R.id.ckbInterval50minute, R.id.ckbInterval1hour};
        String[] keys = {"isspeak", "speektimeperiodically", "Interval5minute", "Interval10minute",
                "Interval15minute", "Interval20minute", "Interval25minute", "Interval30minute",
                "Interval45minute", "Interval50minute", "Interval1hour"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = sheet.findViewById(boxes[i]);
            box.performClick();
            // The default is the opposite of the box's state, so a missing key fails the check.
            assertEquals(keys[i], box.isChecked(), AppSettings.getBoolean(keys[i], !box.isChecked()));
        }
        // The speech boxes post no events, unlike the clock boxes below, which post one each.
        assertEquals(0, events.count);
    }

    @Test
    public void clockBoxesStoreTheirKeysAndRedrawTheClock() {
        open();
        int[] boxes = {R.id.ckbShowSecond, R.id.ckbShowTailHand, R.id.ckbShowHandMarker, R.id.ckDigitalClock,
                R.id.ckShowDate};
        String[] keys = {"showsecond", "prefKeyHandTail", "prefKeyHandMarker", "showdigitalclock", "showdate"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = sheet.findViewById(boxes[i]);
            box.performClick();
            assertEquals(keys[i], box.isChecked(), AppSettings.getBoolean(keys[i], !box.isChecked()));
        }
        assertEquals(5, events.count);
    }

    @Test
    public void labelIsStoredTrimmed() {
        open();
        ((TextView) sheet.findViewById(R.id.edtLabel)).setText("  Kitchen  ");
        assertEquals("Kitchen", AppSettings.getString("label", null));
        assertTrue(events.count > 0);
    }

    @Test
    public void dateFormatStoresTheChosenFormatAndShowsTodayInIt() {
        open();
        click(R.id.btnDateFormat);
        ListView list = latest().getListView();
        // The list offers 13 formats. Position 7 stores 7 and shows that item's text in the sheet.
        assertEquals(13, list.getCount());
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        assertEquals(7, AppSettings.getInt("dateFormate", 0));
        assertEquals(list.getAdapter().getItem(7).toString(),
                ((TextView) sheet.findViewById(R.id.tvDateFormat)).getText().toString());
        assertEquals(1, events.count);
    }

    @Test
    public void resetClearsEverySettingButPurchaseAndLanguage() {
        open();
        AppSettings.putBoolean("appPurchase", true);
        AppSettings.putInt("appLanguage", 3);
        AppSettings.putInt("backgroundcolor", 0xFF123456);
        ((SeekBar) sheet.findViewById(R.id.sbSize)).setProgress(10);
        click(R.id.btnResetDefault);
        AlertDialog dialog = latest();
        // In the reset dialog, btnRateLater confirms the reset and closes the dialog.
        dialog.findViewById(R.id.btnRateLater).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getBoolean("appPurchase", false));
        assertEquals(3, AppSettings.getInt("appLanguage", 0));
        // The colour key is removed outright, not just set to a default.
        assertFalse(AppSettings.preferences.contains("backgroundcolor"));
        // The battery answer is cleared as well, so the battery sheet would ask again.
        assertFalse(AppSettings.getBoolean("prefKeyBatteryOptimization", false));
        // The bar shows 50 again, so the sheet refreshes from the cleared settings.
        assertEquals(50, ((SeekBar) sheet.findViewById(R.id.sbSize)).getProgress());
        assertEquals(activity.getString(R.string.msg_restore_settings), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionAndSizeOpensItsScreenAndClosesTheSheet() {
        open();
        click(R.id.btnClockAlignAndSize);
        assertEquals(ChangePositionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the position and size screen also removes the sheet's fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("settingDialog"));
    }
}
