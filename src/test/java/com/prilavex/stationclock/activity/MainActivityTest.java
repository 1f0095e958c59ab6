/*
 * Launches the app under Robolectric from its launcher intent and checks the first screen. The
 * application object must be AppStationClock, and the launcher must resolve to MainActivity. The
 * activity's clock ViewPager must hold a ClockPagerAdapter with six pages, start on page 0 and put
 * a ClockFragment2 on that page.
 */
package com.prilavex.stationclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.clock.ClockFragment2;
import app.clock.adapter.ClockPagerAdapter;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheMainScreenWithSixClockPages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppStationClock);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() takes the activity through create, start, resume and visible, so the pager is
        // laid out before it is queried.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();

        ViewPager pages = activity.findViewById(R.id.vpClocks);
        assertTrue(pages.getAdapter() instanceof ClockPagerAdapter);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertTrue(((ClockPagerAdapter) pages.getAdapter()).getItem(0) instanceof ClockFragment2);
        // Ends the activity's lifecycle once the checks have passed.
        controller.destroy();
    }
}
