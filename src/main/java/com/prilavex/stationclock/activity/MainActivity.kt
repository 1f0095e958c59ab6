/*
 * Hosts the main screen: a pager of clock faces with a dot indicator, a floating button that opens
 * a menu to use the shown clock as a screensaver or live wallpaper, and an options menu for
 * settings and a side menu. For users without the "appPurchase" flag, the floating button, the
 * settings item and the widget settings action first show an interstitial when one is ready, and
 * the ad provider calls onTick with request code 0 or 1 to open the wallpaper dialog or the
 * settings dialog. Screensaver state lives in the "screensaverclock" and "screensaverenable"
 * preferences, alongside a running ScreenService. The activity also keeps a rewarded video ad
 * loaded, listens on EventBus for purchase results from onResume until onDestroy, and routes
 * runtime permission results through EasyPermissions.
 */
package com.prilavex.stationclock.activity

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.prilavex.stationclock.AppStationClock
import com.prilavex.stationclock.R
import com.prilavex.stationclock.service.ScreenService
import com.prilavex.stationclock.service.StationClockFiveService
import com.prilavex.stationclock.service.StationClockFourService
import com.prilavex.stationclock.service.StationClockOnesService
import com.prilavex.stationclock.service.StationClockSixService
import com.prilavex.stationclock.service.StationClockThreeService
import com.prilavex.stationclock.service.StationClockTwoService
import app.dialog.LanguageDialog
import app.dialog.HomeMenuDialog
import app.dialog.SettingsFragment
import app.dialog.SideMenuDialog
import app.clock.screen.BillingActivity
import app.clock.screen.MenuItemSelectListener
import app.clock.screen.OpenMainClickListener
import app.listener.DialogItemClickListener
import app.settings.AppSettings
import app.settings.putBoolean
import app.settings.putInt
import app.events.BooleanEvent
import app.ads.ClockTickListener
import app.clock2.ClockUtils as ServiceUtils
import app.clock.adapter.ClockPagerAdapter
import app.dialog.BatteryOptimizDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper

/**
 * Serves as the floating button's click listener, the rewarded ad listener, the EasyPermissions
 * callback target and the ClockTickListener of the shared ad provider, so ad and permission flows
 * come back into this activity.
 */
class MainActivity : BillingActivity(R.layout.activity_main), View.OnClickListener, RewardedVideoAdListener, EasyPermissions.PermissionCallbacks,
    ClockTickListener {


    /**
     * Holds the last settings fragment shown, so showSettingDialog can dismiss its dialog before
     * adding a new one.
     */
    var settingDialog: SettingsFragment? = null
    /**
     * Page taken from a numeric intent action in onNewIntent; it is reset to 0 when the action
     * does not parse as an integer.
     */
    var pageIndex: Int = 0
    /**
     * Created in onCreate, paused and resumed with the activity, and reloaded after each shown ad
     * closes.
     */
    @JvmField var rewardedAd: RewardedVideoAd? = null

    companion object {
        /**
         * Extension so code holding a MainActivity can open the language picker; each call adds a
         * new LanguageDialog under the tag "languageDialog".
         */
        @JvmStatic fun MainActivity.showLanguageDialog() {
            val frag = LanguageDialog()
            frag.show(supportFragmentManager, "languageDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        vpClocks.adapter = ClockPagerAdapter(this, supportFragmentManager)
        dotsIndicator.setViewPager(vpClocks)
        fab.setOnClickListener(this)
        // The application-wide ad provider reports back through onTick, so this activity is set as
        // its listener before any interstitial can be shown from here.
        val adProvider = AppStationClock.getInstance().adProvider
        adProvider.listener = this
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedAd?.rewardedVideoAdListener = this
        loadRewardedAd()
        // Banner ads load only when the purchase flag is absent or false.
        if (!AppSettings.prefs.getBoolean("appPurchase", false)) {
            adProvider.loadAdmobBanner(this, frHomeBanner, frFbHomeBanner)
        }
        // The battery optimization dialog appears on every creation of the activity until that
        // preference holds true.
        if (!AppSettings.prefs.getBoolean("prefKeyBatteryOptimization", false)) {
            BatteryOptimizDialog(this).show()
        }
        // Handles the launching intent the same way as later ones, so a widget or page action also
        // works on a cold start; it runs after the pager adapter is set because onNewIntent moves
        // the pager.
        onNewIntent(intent)
    }

    /**
     * Opens a chooser for an ACTION_SENDTO mail intent whose address, subject and chooser title
     * all come from string resources.
     */
    fun sendFeedbackEmail() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(getString(R.string.contact_mailto)))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
    }

    fun loadRewardedAd() {
        // Skips the request when an ad is already loaded, so the calls from onCreate and after
        // each close do not replace a ready ad.
        rewardedAd?.let {
            if (!it.isLoaded) {
                val request = AdRequest.Builder().build()
                it.loadAd(
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    request
                )
            }
        }
    }

    /**
     * EasyPermissions invokes this method again for request code 666 once the permission is
     * granted, so the granted branch runs right after the user accepts.
     */
    @AfterPermissionGranted(666)
    fun methodRequiresPermission() {
        val perm = Manifest.permission.READ_PHONE_STATE
        if (EasyPermissions.hasPermissions(this, perm)) {
            //Success
            val screensaverClock = AppSettings.prefs.getInt("screensaverclock", -1)
            // Worked case: the preference holds 2, the pager shows page 2 and ScreenService runs,
            // so the service stops and the preference returns to -1; if the pager shows page 4
            // instead, only the stored page changes to 4 and the running service keeps going.
            if (screensaverClock == vpClocks.currentItem && ServiceUtils.isServiceRunning(this, ScreenService::class.java)) {
                //Screen Saver Remove
                stopService(Intent(this, ScreenService::class.java))
                AppSettings.prefs.putInt("screensaverclock", -1)
                AppSettings.prefs.putBoolean("screensaverenable", false)
                showSnackbar(getString(R.string.msg_screensaver_removed))
            } else {
                if (screensaverClock != vpClocks.currentItem && ServiceUtils.isServiceRunning(this, ScreenService::class.java)) {
                    //Screen saver service already running: the current clock becomes the screensaver
                    AppSettings.prefs.putInt("screensaverclock", vpClocks.currentItem)
                } else {
                    //Screen Saver Set
                    val intent = Intent(this, ScreenService::class.java)
                    // From Android O, services started from the background must be started as
                    // foreground services, so startForegroundService is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent)
                    } else {
                        startService(intent)
                    }
                    AppSettings.prefs.putInt("screensaverclock", vpClocks.currentItem)
                    AppSettings.prefs.putBoolean("screensaverenable", true)
                }
                // The same success message covers both switching the clock of a running
                // screensaver and starting a new one.
                showSnackbar(getString(R.string.msg_screensaver_success))
 }
        } else {
            // Ask for one permission
            val rationale = getString(R.string.permission)
            // Builds the request step by step with the library's PermissionHelper: a rationale
            // dialog for code 666 when the system says an explanation is due, otherwise a direct
            // system request.
            val helper = PermissionHelper.newInstance(this)
            val rationaleText = rationale ?: helper.context.getString(pub.devrel.easypermissions.R.string.rationale_ask)
            val okText = helper.context.getString(android.R.string.ok)
            val cancelText = helper.context.getString(android.R.string.cancel)
            val permissions = arrayOf(perm)

            if (!EasyPermissions.hasPermissions(helper.context, *permissions.clone())) {
                val permissions2 = permissions.clone()
                val shouldShowRationale = permissions2.any { helper.shouldShowRequestPermissionRationale(it) }

                if (shouldShowRationale) helper.showRequestPermissionRationale(
                    rationaleText, okText, cancelText, -1, 666, *permissions2
                ) else helper.directRequestPermissions(666, *permissions2)
                return
            }

            // All permissions are already granted: report them as granted
            val permissions2 = permissions.clone()
            // Reports a result array of zeros, the value of PackageManager.PERMISSION_GRANTED, so
            // the callbacks treat each listed permission as granted.
            EasyPermissions.onRequestPermissionsResult(
                666,
                permissions2,
                IntArray(permissions2.size) { 0 },
                helper.host
            )
        }
    }

    /**
     * Maps the current page to one of six wallpaper services, pages 0 to 5, and opens the system
     * preview for it; a page outside that range still starts the change intent, with no component
     * extra.
     */
    fun setLiveWallpaper() {
        val curpage = vpClocks.currentItem
        try {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            // When no activity handles the direct change action, falls back to the general live
            // wallpaper chooser, and shows a toast if neither resolves.
            if (intent.resolveActivity(AppStationClock.getInstance().packageManager) != null) {
                when (curpage) {
                    0 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockOnesService::class.java
                            )
                        )
                    }
                    1 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockTwoService::class.java
                            )
                        )
                    }
                    2 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockThreeService::class.java
                            )
                        )
                    }
                    3 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockFourService::class.java
                            )
                        )
                    }
                    4 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockFiveService::class.java
                            )
                        )
                    }
                    5 -> {
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                AppStationClock.getInstance(),
                                StationClockSixService::class.java
                            )
                        )
                    }
                }
                startActivity(intent)
            } else {
                val intent1 = Intent()
                intent1.action = WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER
                if (intent1.resolveActivity(AppStationClock.getInstance().packageManager) != null) {
                    startActivity(intent1)
                } else {
                    Toast.makeText(
                        AppStationClock.getInstance(),
                        getString(R.string.wallpaperSetActionError),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        } catch (e: Exception) {
            // Any exception thrown on the way, such as from starting an activity, ends in the same
            // error toast as an unresolved chooser.
            e.printStackTrace()
            Toast.makeText(
                AppStationClock.getInstance(),
                getString(R.string.wallpaperSetActionError),
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    /**
     * Adds a HomeMenuDialog for the current page; its buttons route to the screensaver toggle or
     * to the live wallpaper preview.
     */
    fun showWallpaperDialog() {
        try {
            val currentItem = vpClocks.currentItem
            val itemClickListener = object : DialogItemClickListener {
                override fun onItemClick(id: Int) {
                    when (id) {
                        R.id.btnSetScreensaver -> {
                            methodRequiresPermission()
                        }
                        R.id.btnsetwallpaper -> {
                            setLiveWallpaper()
                        }
                    }
                }
            }
            val setScreensaverDialog = HomeMenuDialog(currentItem, itemClickListener)
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            // Container id 0 attaches the fragment without placing it inside a parent view.
            ft.add(0, setScreensaverDialog, "setWallpaperScreenSaverDialog")
            // Once the state is saved (an ad closing before a restart), commit would throw.
            if (fm.isStateSaved) {
                ft.commitAllowingStateLoss()
                return
            }
            ft.commit()
        } catch (e: Exception) {

        }
    }

    override fun onClick(v: View?) {
        // Clicks rejected by shouldHandleClick are dropped before any ad or dialog logic runs.
        if (!shouldHandleClick()) {
            return
        }
        when (v) {
            fab -> {
                // With no purchase and a ready interstitial, the ad is shown with request code 0
                // instead of the dialog; onTick maps code 0 back to showWallpaperDialog.
                if (!AppSettings.prefs.getBoolean("appPurchase", false) && AppStationClock.appInstance?.getAdProvider()?.isInterstitialReady() == true) {
                    AppStationClock.appInstance?.getAdProvider()?.showInterstitial(0)

                } else {

                    showWallpaperDialog()
                }

            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_setting, menu)
        return true
    }


    /**
     * Runs on the main thread for each BooleanEvent posted while registered; true shows the
     * restore message, false the purchase message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(purchaseUpdateEvent: BooleanEvent) {
        val value = purchaseUpdateEvent.value

        // show dialog based on purchase result

        val alertDialogBuilder = AlertDialog.Builder(this)

        val alertView = layoutInflater.inflate(R.layout.dialog_purchase, null)
        alertDialogBuilder.setView(alertView)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Copies the dialog window's current attributes, then sets full width and wrapped height
        // so the transparent-background layout spans the screen horizontally.
        val wmlp = WindowManager.LayoutParams()
        val window = alertDialog.window
        if (window != null) {
            wmlp.copyFrom(
                window.attributes
            )
        }
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.attributes = wmlp
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so back presses and outside touches leave the dialog open and the OK
        // button handles it.
        alertDialog.setCancelable(false)


        val tvMessage = alertView.findViewById<AppCompatTextView>(R.id.dialog_tvMessagePurchase)
        tvMessage.text = if (value) getString(R.string.msg_restore_pro_success) else getString(R.string.msg_pro_success)
        val btnOk = alertView.findViewById<MaterialButton>(R.id.btnOk)
        btnOk.setOnClickListener(OpenMainClickListener(this))
        alertDialog.show()

    }

    /**
     * Accepts two action forms: "widget_setting_action", matched ignoring case, opens settings,
     * after an interstitial when ads apply; any other non-null action is read as a page number,
     * for example "3" scrolls the pager to page 3 and opens the preview for the fourth wallpaper
     * service.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent?.action && intent.action.equals("widget_setting_action", true)) {
            if (!AppSettings.prefs.getBoolean("appPurchase", false) && AppStationClock.appInstance?.getAdProvider()?.isInterstitialReady() == true) {
                AppStationClock.appInstance?.getAdProvider()?.showInterstitial(1)
            } else {
                showSettingDialog()
            }
            return
        }
        if (null != intent?.action) {
            try {
                val id = intent.action
                if (id != null && !TextUtils.isEmpty(id)) {
                    pageIndex = Integer.parseInt(id)
                    vpClocks.setCurrentItem(pageIndex, true)
                    setLiveWallpaper()
                }
            } catch (e: Exception) {
                // A non-numeric action such as the launcher's main action throws
                // NumberFormatException here and only resets pageIndex.
                pageIndex = 0
            }
        }
    }


    /**
     * Every menu item other than the settings item, including the home button set up in onCreate,
     * opens the side menu.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (!shouldHandleClick()) {
            return false
        }

        if (item!!.itemId == R.id.menusetting) {
            // Same ad gate as the floating button, but with request code 1, which onTick maps to
            // showSettingDialog.
            if (!AppSettings.prefs.getBoolean("appPurchase", false) && AppStationClock.appInstance?.getAdProvider()?.isInterstitialReady() == true) {
                AppStationClock.appInstance?.getAdProvider()?.showInterstitial(1)
            } else {
                showSettingDialog()
            }
        } else {
            val menuItemSelectListener = MenuItemSelectListener(this)
            val main = SideMenuDialog(menuItemSelectListener)
            main.show(supportFragmentManager, "sideMenuDialog")

        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwards results to EasyPermissions so it calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the methods annotated with the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permission without rationale to show was denied permanently: open the app settings dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Dismisses any previous settings dialog before adding a fresh SettingsFragment, so repeated
     * taps or ad callbacks do not stack two of them.
     */
    fun showSettingDialog() {
        try {
            settingDialog?.dialog?.dismiss()

            settingDialog = SettingsFragment()

            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            settingDialog?.let {
                ft.add(it, "settingDialog")
                // Once the state is saved (an ad closing before a restart), commit would throw.
                if (fm.isStateSaved) {
                    ft.commitAllowingStateLoss()
                    return
                }
                ft.commit()
            }
        } catch (e: Exception) {

        }
    }

    fun showSnackbar(text: String) {
        // The snackbar is attached to the main coordinator layout and its view is recolored yellow
        // before showing.
        val snackbar = Snackbar.make(
            coordinatorLayoutMain,
            text, Snackbar.LENGTH_SHORT
        )
        val sbView = snackbar.view
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorYellow))
        snackbar.show()
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    /**
     * Reloads after each close so another rewarded ad is ready; loadRewardedAd does nothing if one
     * is still loaded.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedAd()

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewarded(item: RewardItem?) {

    }

    /**
     * Ad provider callback: code 0 comes from the floating button, code 1 from the settings item
     * or the widget action, and any other code is ignored.
     */
    override fun onTick(requestCode: Int) {
        if (requestCode == 0) {
            showWallpaperDialog()
        } else if (requestCode == 1) {
            showSettingDialog()
        }
    }

    override fun onRewardedVideoAdFailedToLoad(code: Int) {

    }

    override fun onRewardedVideoCompleted() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the registration made in onResume; since onPause keeps it, purchase events are
        // also delivered while the activity is paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // The rewarded ad is paused and resumed in step with the activity lifecycle, as the Mobile
        // Ads SDK expects.
        rewardedAd?.pause(this)

    }

    override fun onResume() {
        super.onResume()
        rewardedAd?.resume(this)
        // The isRegistered check keeps repeated resumes from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }
}
