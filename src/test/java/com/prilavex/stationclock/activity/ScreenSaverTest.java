/*
 * Drives the screen-saver feature from the app's first screen. Each test launches MainActivity,
 * opens the home menu from the floating button and taps its screen-saver button. The test then
 * plays the parts Android would play: granting or refusing the phone-state permission, starting
 * ScreenService from the intent the app sent, sending screen-off, unlock and ringing broadcasts,
 * and building the ScreenActivity the service asked for. RxJava's computation scheduler becomes a
 * TestScheduler and its IO scheduler the trampoline before launch. After each action the main
 * looper is idled by simulated seconds so that posted work runs, and the results are read back
 * from views, shadows and AppSettings.
 */
package com.prilavex.stationclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.clock.draw.ClockFaceDrawer2;
import app.clock2.ClockUtils;
import app.dialog.HomeMenuDialog;
import app.settings.AppSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.TestClock;
import com.prilavex.stationclock.service.ScreenService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The screen saver from the app's start: home menu, MainActivity's permission path, ScreenService, ScreenActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSaverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** ScreenActivity's per-second ticks come only when a test advances this clock. */
    private final TestScheduler ticks = new TestScheduler();
    /**
     * Built fresh for each test by startTheApp; every helper reads its views and fragments from
     * it.
     */
    private MainActivity main;

    @Before
    public void startTheApp() {
        // Installed before the activity is built so that any Rx work begun during launch already
        // uses the test schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
        // Trampoline runs IO work at once on the calling thread, so its results are ready when the
        // looper is next idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Two simulated seconds let delayed main-thread work posted during launch run before a
        // test acts.
        idle(2);
    }

    @After
    public void resetRx() {
        // Removes the scheduler handlers so that later tests get real schedulers, and undoes any
        // time fixed by TestClock.set.
        RxJavaPlugins.reset();
        TestClock.reset();
    }

    /**
     * Advances the main looper's fake clock by the given seconds, running every task posted or
     * delayed up to that moment.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The menu is a dialog fragment found by its tag after the click's work has run; this returns
     * null when the fab showed something else, such as an interstitial.
     */
    private HomeMenuDialog openHomeMenu() {
        main.findViewById(R.id.fab).performClick();
        idle(2);
        return (HomeMenuDialog) main.getSupportFragmentManager().findFragmentByTag("setWallpaperScreenSaverDialog");
    }

    /**
     * Whether this starts, moves or stops the service, or asks for a permission, depends on the
     * granted permission and the stored page, as the tests check.
     */
    private void tapSetScreenSaver() {
        HomeMenuDialog menu = openHomeMenu();
        menu.getView().findViewById(R.id.btnSetScreensaver).performClick();
        idle(2);
    }

    /**
     * Reads the Snackbar text shown in the main activity, found by the Material library's view id.
     */
    private String snackbar() {
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** Sets the screen saver on a page and runs the service the app started, as Android does. */
    private ServiceController<ScreenService> screenSaverOn(int page) {
        // Granted first, because without READ_PHONE_STATE the button requests the permission
        // instead of starting the service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((ViewPager) main.findViewById(R.id.vpClocks)).setCurrentItem(page, false);
        tapSetScreenSaver();
        // Robolectric records startService calls instead of running them; this takes the one the
        // button sent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenService.class.getName(), started.getComponent().getClassName());
        // Reports the started service as running through the shadowed ActivityManager, as the
        // system would after a real start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Creates the service from the intent the app sent and delivers onStartCommand with flags
        // 0 and start id 1.
        return Robolectric.buildService(ScreenService.class, started).create().startCommand(0, 1);
    }

    /**
     * Older recorded starts are cleared first, so the result is only what this broadcast caused,
     * or null if it started nothing; one idle second lets the receivers run.
     */
    private Intent broadcast(Intent intent) {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(intent);
        idle(1);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds ScreenActivity from the exact intent the service started, so any extras it carries
     * reach the activity.
     */
    private ScreenActivity screenOff() {
        Intent shown = broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(ScreenActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenActivity.class, shown).setup().get();
    }

    /**
     * The current uptime is used as both the down time and the event time of a single-pointer
     * event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A bare down and up at different points, with no moves between them and no time passing.
     */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void fabOpensTheHomeMenuLabelledByTheStoredPage() {
        // No page is stored yet, so the button offers to set the screen saver.
        HomeMenuDialog menu = openHomeMenu();
        assertNotNull(menu.getView().findViewById(R.id.btnsetwallpaper));
        TextView set = menu.getView().findViewById(R.id.btnSetScreensaver);
        assertEquals(app.getString(R.string.set_screen_saver), set.getText().toString());
        menu.dismiss();

        // The stored page gets the stop label; an unpaid user with an interstitial ready sees it first.
        AppSettings.putInt("screensaverclock", 0);
        InterstitialAd.giveAd();
        AppStationClock.Companion.getInstance().getAdProvider().loadAdmobInterstitial();
        idle(2);
        main.findViewById(R.id.fab).performClick();
        idle(2);
        // The ad is shown first and the menu stays absent; closing the ad lets the menu appear
        // once the looper runs.
        assertNotNull(InterstitialAd.getShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("setWallpaperScreenSaverDialog"));
        assertTrue(InterstitialAd.closeShowing());
        idle(2);
        // Page 0 is both the current page and the stored one, so the same button now offers to
        // stop.
        menu = (HomeMenuDialog) main.getSupportFragmentManager().findFragmentByTag("setWallpaperScreenSaverDialog");
        TextView stop = menu.getView().findViewById(R.id.btnSetScreensaver);
        assertEquals(app.getString(R.string.stop_screen_saver), stop.getText().toString());
    }

    @Test
    public void screenSaverButtonStartsTheServiceMovesItOrStopsItOnItsOwnPage() {
        screenSaverOn(0);
        // The default of -1 in the read proves that 0 was actually written.
        assertEquals(0, AppSettings.getInt("screensaverclock", -1));
        assertTrue(AppSettings.getBoolean("screensaverenable", false));
        assertEquals(app.getString(R.string.msg_screensaver_success), snackbar());

        // Running for page 0, set from page 2: only the page is stored.
        ((ViewPager) main.findViewById(R.id.vpClocks)).setCurrentItem(2, false);
        tapSetScreenSaver();
        // No second start is recorded while the service is already running.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, AppSettings.getInt("screensaverclock", -1));

        // Again on its own page: stopped.
        tapSetScreenSaver();
        assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // -1 marks that no page is stored; reading it with a default of 0 proves the value was
        // written rather than left absent.
        assertEquals(-1, AppSettings.getInt("screensaverclock", 0));
        assertFalse(AppSettings.getBoolean("screensaverenable", true));
        assertEquals(app.getString(R.string.msg_screensaver_removed), snackbar());
    }

    @Test
    public void withoutThePermissionItIsAskedAndAPermanentDenialOpensAppSettings() {
        // The permission was never granted in this test, so the tap starts nothing and stores no
        // page.
        tapSetScreenSaver();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(-1, AppSettings.getInt("screensaverclock", -1));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The same code is passed back below so that the activity's result handling matches this
        // request.
        assertEquals(666, asked.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        shadowOf(app).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED; the test treats this as a permanent denial, which must start
        // the easypermissions app-settings holder activity.
        main.onRequestPermissionsResult(666, asked.requestedPermissions, new int[] {-1});
        idle(1);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceShowsTheScreenSaverOnScreenOffOrUnlockAndACallClosesIt() {
        ScreenService service = screenSaverOn(0).get();
        // The shadow keeps the notification the service posted when it went to the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ScreenActivity screen = screenOff();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // A phone-state broadcast reporting ringing must finish the screen saver that is showing.
        broadcast(ringing);
        assertTrue(screen.isFinishing());

        // Type 2 waits for the unlock.
        AppSettings.putInt("prefKeyScreenSaverType", 2);
        assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertEquals(ScreenActivity.class.getName(),
                broadcast(new Intent(Intent.ACTION_USER_PRESENT)).getComponent().getClassName());
    }

    @Test
    public void screenSaverShowsItsPageClockClosesOnASideSwipeAndSpeaksOnADoubleTap() throws Exception {
        // Fixes the wall clock, and with seconds hidden the face must look the same one tick
        // later.
        TestClock.set(10, 10, 2);
        AppSettings.putBoolean("showsecond", false);
        screenSaverOn(1);
        ScreenActivity screen = screenOff();
        ImageView clock = screen.findViewById(R.id.screenClock);
        // The expected bitmap uses the same drawer and the activity's own clockSize, so a
        // pixel-exact sameAs holds only if page 1's face was drawn.
        Bitmap page = pageOneClock(screen.clockSize);
        assertTrue(((BitmapDrawable) clock.getDrawable()).getBitmap().sameAs(page));
        // Advancing the test scheduler by one second delivers exactly one per-second tick.
        ticks.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(1);
        assertTrue(((BitmapDrawable) clock.getDrawable()).getBitmap().sameAs(page));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shimmer_tv).getVisibility());
        // Saves a screenshot under target/ for viewing; it asserts nothing.
        png(screen, "target/screen-saver.png");

        View root = screen.findViewById(R.id.rlscreen);
        assertEquals(app.getColor(R.color.colorBlackDark), ((ColorDrawable) root.getBackground()).getColor());
        // The app's shared TextToSpeech is a private static field on AppStationClock, read by
        // reflection to reach its shadow.
        Field field = AppStationClock.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) field.get(null));
        // Cleared so that a null afterwards proves the double tap spoke nothing while speaking was
        // off.
        tts.clearLastSpokenText();
        AppSettings.putBoolean("isspeak", false);
        doubleTap(root);
        assertNull(tts.getLastSpokenText());
        AppSettings.putBoolean("isspeak", true);
        // Counting before the tap shows that a double tap speaks exactly once, not once per tap.
        int spoken = tts.getSpokenTextList().size();
        doubleTap(root);
        // Only the 12-hour form hh:mm AM or PM is checked; the message shows the actual text if
        // the check fails.
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("spoken once", spoken + 1, tts.getSpokenTextList().size());

        // A 300 px upward swipe must leave the screen open, while a 200 px leftward one must close
        // it.
        swipe(root, 150, 400, 150, 100);
        assertFalse(screen.isFinishing());
        swipe(root, 250, 200, 50, 200);
        assertTrue(screen.isFinishing());

        AppSettings.putBoolean("HideSlideToUnlockLabel", true);
        // Checked on a new ScreenActivity built after the setting changed.
        assertEquals(View.GONE, screenOff().findViewById(R.id.shimmer_tv).getVisibility());
    }

    /**
     * Two taps at one point; the sleep advances Robolectric's uptime by 100 ms, within the
     * double-tap timeout, and the final idle runs any work the detector posted.
     */
    private static void doubleTap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        SystemClock.sleep(100);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Page 1's clock as its drawer paints it, centred in a square of the screen saver's size. */
    private static Bitmap pageOneClock(int size) {
        // The face is drawn at ClockUtils.computeSize(size) and then centred on a second bitmap of
        // the full size.
        Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ClockFaceDrawer2.drawClockFace(face, ClockUtils.computeSize(size), false);
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Centred at size / 2 on both axes; for example, a size of 600 puts the face's centre at
        // (300, 300).
        ClockFaceDrawer2.drawCenteredBitmap(new Canvas(frame), face, size / 2, size / 2);
        return frame;
    }

    private static void png(ScreenActivity screen, String path) throws Exception {
        // Renders the whole window through its decor view, not just the clock, at the window's
        // laid-out size.
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so quality 100 has no effect, but compress requires a value; the
            // try block closes the stream.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
