/*
 * Checks that MainActivity, given a new intent whose action is a page number, moves its clock
 * pager to that page and asks the system to set that page's live wallpaper service. The test
 * registers a picker activity in the shadow package manager under whichever action it wants to
 * make available. Intent resolution then decides what the app starts: the direct
 * change-live-wallpaper intent naming the component, the general chooser, or nothing at all, in
 * which case a toast appears.
 */
package com.prilavex.stationclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.prilavex.stationclock.R;
import com.prilavex.stationclock.service.StationClockFiveService;
import com.prilavex.stationclock.service.StationClockFourService;
import com.prilavex.stationclock.service.StationClockOnesService;
import com.prilavex.stationclock.service.StationClockSixService;
import com.prilavex.stationclock.service.StationClockThreeService;
import com.prilavex.stationclock.service.StationClockTwoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Offering a page's live wallpaper: an intent whose action is a page number. */
@RunWith(RobolectricTestRunner.class)
public class SetLiveWallpaperTest {
    /**
     * Indexed by page: entry i is the wallpaper service expected for page i, and the array's
     * length of six bounds the loop.
     */
    static final Class<?>[] PAGES = {StationClockOnesService.class, StationClockTwoService.class,
            StationClockThreeService.class, StationClockFourService.class, StationClockFiveService.class,
            StationClockSixService.class};
    /**
     * Exists only in the shadow package manager; the same name is used to add the picker and to
     * remove it.
     */
    static final ComponentName PICKER = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.Picker");

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    ActivityController<MainActivity> main;

    @Before
    public void start() {
        // Launch may start activities of its own; the empty loop below drains every recorded start
        // so that offer sees only the one its intent caused.
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Adds the picker once and makes it answer the given action in the default category, which
     * implicit startActivity resolution requires.
     */
    void picker(String action) {
        packages.addActivityIfNotPresent(PICKER);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(PICKER, filter);
    }

    Intent offer(int page) {
        // Delivered through onNewIntent, as a running activity receives it; idling runs the posted
        // work before the page is checked.
        main.newIntent(new Intent(String.valueOf(page)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, ((ViewPager) main.get().findViewById(R.id.vpClocks)).getCurrentItem());
        // Null when the app started no activity for this page.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPageNumberOffersThatPagesWallpaper() {
        picker(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        for (int page = 0; page < PAGES.length; page++) {
            Intent offered = offer(page);
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, offered.getAction());
            assertEquals(new ComponentName(app, PAGES[page]),
                    offered.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        }
    }

    @Test
    public void withoutTheDirectPickerTheChooserElseAToast() {
        picker(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // Only the chooser resolves, so page 4 is offered through it.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, offer(4).getAction());

        // With the picker gone neither intent resolves, so nothing starts and the app's error
        // toast shows.
        packages.removeActivity(PICKER);
        assertNull(offer(2));
        assertEquals(app.getString(R.string.wallpaperSetActionError), ShadowToast.getTextOfLatestToast());
    }
}
