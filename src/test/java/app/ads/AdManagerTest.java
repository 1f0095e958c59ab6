/*
 * Launches MainActivity from the package's launcher intent under Robolectric and checks how the
 * interstitial, banner, native and rewarded ad classes drive the app. Each test calls their static
 * giveAd before the load it should satisfy, clicks the fab or menu items, advances the main looper
 * clock, and then reads getShowing, closeShowing or the fragments found by tag. Interstitials gate
 * the actions they precede: the home menu and the settings sheet open only after the ad closes.
 * The controller field carries each launched activity to tearDown.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.HomeMenuDialog;
import app.dialog.SettingsFragment;
import app.settings.AppSettings;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.onesignal.OneSignal;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ads, from the start of the app, served only by the stand-ins' test hooks. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.putBoolean("prefKeyBatteryOptimization", true);
    }

    @After
    public void tearDown() {
        // Null when the test never launched; tests that launch twice destroy the first activity
        // themselves, since start replaces this field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the activity is fully shown
        // before any click.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Runs every main-looper task due in the next two seconds, so work started at launch has
        // had time to run before the test looks.
        idle(2);
        return controller.get();
    }

    private static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward and runs each task that falls due,
        // whereas idle runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View settingsFrame(MainActivity activity, int id) {
        // requireView throws if the settings sheet has no view, so the sheet must already be open.
        return fragment(activity, "settingDialog").requireView().findViewById(id);
    }

    @Test
    public void startInitialisesEverySdk() {
        MainActivity activity = start();
        AppStationClock clock = (AppStationClock) app;
        assertEquals("ca-app-pub-0000000000000000~0000000000", MobileAds.getAppId());
        assertSame(app, OneSignal.getStarted().context);
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.getStarted().displayOption);
        assertTrue(OneSignal.getStarted().unsubscribeWhenDisabled);
        // Both interstitial sources exist after launch, and the activity is the provider's
        // listener.
        assertNotNull(clock.getAdProvider().getAdmobInterstitial());
        assertNotNull(clock.getAdProvider().getFbInterstitial());
        assertSame(activity, clock.getAdProvider().getListener());
        assertSame(activity, activity.rewardedAd.getRewardedVideoAdListener());
    }

    @Test
    public void withNoAdTheFabOpensTheMenuAtOnce() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        // Running only the tasks already due is enough here, as nothing waits on an ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InterstitialAd.getShowing());
        assertTrue(fragment(activity, "setWallpaperScreenSaverDialog") instanceof HomeMenuDialog);
    }

    @Test
    public void aGivenInterstitialShowsBeforeTheActionAndItsCloseRunsIt() {
        // Given before start so the interstitial load made at launch gets it.
        InterstitialAd.giveAd();
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        idle(1);
        assertNotNull(InterstitialAd.getShowing());
        // While the ad shows, the action it precedes has not run yet.
        assertNull(fragment(activity, "setWallpaperScreenSaverDialog"));
        // Supplied before the close, which starts the next load that the settings item below
        // relies on.
        InterstitialAd.giveAd();
        assertTrue(InterstitialAd.closeShowing());
        idle(1);
        assertTrue(fragment(activity, "setWallpaperScreenSaverDialog") instanceof HomeMenuDialog);

        // The close loaded the next one: the settings item shows it, and its close opens the sheet.
        shadowOf(activity).clickMenuItem(R.id.menusetting);
        idle(1);
        assertNotNull(InterstitialAd.getShowing());
        assertNull(fragment(activity, "settingDialog"));
        assertTrue(InterstitialAd.closeShowing());
        idle(1);
        assertTrue(fragment(activity, "settingDialog") instanceof SettingsFragment);
    }

    /** The ad's close comes before the screen starts again, its state saved: the action still opens. */
    @Test
    public void anAdClosedWhileTheScreenIsStoppedStillOpensItsDialog() {
        InterstitialAd.giveAd();
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        idle(1);
        // Stopping after saveInstanceState puts the screen where fragment commits are no longer
        // allowed; the close lands here, and the dialog must still appear after restart and
        // resume, so the action is carried across the stop.
        controller.pause().saveInstanceState(new Bundle()).stop();
        InterstitialAd.giveAd();
        assertTrue(InterstitialAd.closeShowing());
        // Runs what the close posted while the screen was stopped.
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        idle(1);
        assertTrue(fragment(activity, "setWallpaperScreenSaverDialog") instanceof HomeMenuDialog);

        shadowOf(activity).clickMenuItem(R.id.menusetting);
        idle(1);
        controller.pause().saveInstanceState(new Bundle()).stop();
        // No giveAd before this close: the ad it closes is the one loaded by the first close.
        assertTrue(InterstitialAd.closeShowing());
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        idle(1);
        assertTrue(fragment(activity, "settingDialog") instanceof SettingsFragment);
    }

    @Test
    public void givenNativeAdsFillTheSettingsFramesAndAFrameWithoutOneIsHidden() {
        // The first ad has a call to action and an icon image; the second has an empty call to
        // action and no image.
        AdLoader.giveAd(new UnifiedNativeAd("Headline", "Body", "Maker", "Install", new NativeAd.Image(new ColorDrawable())));
        AdLoader.giveAd(new UnifiedNativeAd("Second", "Body", "Maker", "", null));
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menusetting);
        // Gives the settings sheet's native loads time to run.
        idle(2);

        ViewGroup one = (ViewGroup) settingsFrame(activity, R.id.frNativeOne);
        assertEquals(View.VISIBLE, one.getVisibility());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) one.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(View.VISIBLE, adView.getCallToActionView().getVisibility());
        assertEquals(View.VISIBLE, adView.getIconView().getVisibility());
        assertEquals("Headline", adView.getNativeAd().getHeadline());

        UnifiedNativeAdView second = (UnifiedNativeAdView) ((ViewGroup) settingsFrame(activity, R.id.frNativeTwo)).getChildAt(0);
        // An empty call to action and a null icon both hide their views.
        assertEquals(View.GONE, second.getCallToActionView().getVisibility());
        assertEquals(View.GONE, second.getIconView().getVisibility());

        ViewGroup three = (ViewGroup) settingsFrame(activity, R.id.frNativeThree);
        // Only two ads were given, so the third frame is hidden and left empty.
        assertEquals(View.GONE, three.getVisibility());
        assertEquals(0, three.getChildCount());
    }

    @Test
    public void aGivenBannerGoesToTheBottomFrameAndNoneLeavesBothEmpty() {
        MainActivity none = start();
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.frHomeBanner)).getChildCount());
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.frFbHomeBanner)).getChildCount());
        // Destroyed by hand because the next start replaces controller and tearDown sees only that
        // one.
        controller.pause().stop().destroy();

        AdView.giveAd();
        MainActivity activity = start();
        ViewGroup bottom = activity.findViewById(R.id.frHomeBanner);
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        // isShown also needs every ancestor visible, so the frame itself is not hidden.
        assertTrue(bottom.isShown());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frFbHomeBanner)).getChildCount());
    }

    @Test
    public void theSupportButtonShowsTheRewardedVideoPausedWithTheScreenAndReloadedOnClose() {
        RewardedVideoAd.giveAd();
        MainActivity activity = start();
        // The action bar's home button opens the side menu.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle(1);
        fragment(activity, "sideMenuDialog").requireView().findViewById(R.id.btnsupporttodeveloper).performClick();
        idle(1);
        assertSame(activity.rewardedAd, RewardedVideoAd.getShowing());

        controller.pause();
        // Pausing and resuming the screen is passed on to the rewarded ad.
        assertTrue(activity.rewardedAd.isPaused());
        controller.resume();
        assertTrue(!activity.rewardedAd.isPaused());

        // Given before the close, which reloads the rewarded ad, so isLoaded turns true.
        RewardedVideoAd.giveAd();
        assertTrue(RewardedVideoAd.closeShowing(null));
        idle(1);
        assertTrue(activity.rewardedAd.isLoaded());
    }

    @Test
    public void withAppPurchaseNoAdShows() {
        // Set before launch, so the purchase check is in force for every ad this start would show.
        AppSettings.putBoolean("appPurchase", true);
        InterstitialAd.giveAd();
        AdView.giveAd();
        MainActivity activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frHomeBanner)).getChildCount());
        activity.findViewById(R.id.fab).performClick();
        idle(1);
        assertNull(InterstitialAd.getShowing());
        assertTrue(fragment(activity, "setWallpaperScreenSaverDialog") instanceof HomeMenuDialog);
        shadowOf(activity).clickMenuItem(R.id.menusetting);
        idle(2);
        assertNull(InterstitialAd.getShowing());
        ViewGroup one = (ViewGroup) settingsFrame(activity, R.id.frNativeOne);
        assertEquals(View.VISIBLE, one.getVisibility());
        // Unlike frame three in the native test, this frame stays visible and simply gets no ad.
        assertEquals(0, one.getChildCount());

        // The banner given was there: an unpaid start takes it.
        controller.pause().stop().destroy();
        AppSettings.putBoolean("appPurchase", false);
        assertTrue(((ViewGroup) start().findViewById(R.id.frHomeBanner)).getChildAt(0) instanceof AdView);
    }
}
