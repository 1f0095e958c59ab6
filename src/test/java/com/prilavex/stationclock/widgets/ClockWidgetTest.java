/*
 * Places each of the three clock widget providers through Robolectric's shadow widget manager,
 * runs the job the widgets schedule, and checks three things: the clock bitmaps they draw, the tap
 * that opens the settings sheet in MainActivity, and that the updates stop once no widget is left.
 * addFirst and runClockJob are the shared steps. Each test cancels every job before placing a
 * widget, so the job found at id 0 afterwards comes only from that widget's provider or from the
 * job's own run.
 */
package com.prilavex.stationclock.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.dialog.SettingsFragment;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.job.JobScheduleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen clock widgets under the host's widget manager and job scheduler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetTest {
    /**
     * The providers under test. The first test expects each one to draw a clock that looks
     * different from the other two.
     */
    static final List<Class<? extends AppWidgetProvider>> KINDS = Arrays.asList(
            StationClockTwoWidget.class, StationClockThreesWidget.class, StationClockSixWidget.class);

    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    /** The first widget of a provider: the host enables the provider (the shadow does it once per run). */
    int addFirst(Class<? extends AppWidgetProvider> kind) {
        // The shadow keeps this flag in a static field. Clearing it makes createWidget enable the
        // provider again for every kind in the loop, not only for the first kind placed in the
        // run.
        ReflectionHelpers.setStaticField(ShadowAppWidgetManager.class, "isWidgetsEnabled", false);
        return shadowOf(manager).createWidget(kind, R.layout.widget);
    }

    /** The scheduler runs the pending clock job. */
    void runClockJob() {
        // Id 0 is the clock job. If no job is pending, this returns null and the next line fails
        // with a NullPointerException rather than an assertion message.
        JobInfo job = jobs.getPendingJob(0);
        assertEquals(JobScheduleService.class.getName(), job.getService().getClassName());
        // A minimum latency of 1000 ms means the clock job waits at least one second before it
        // runs.
        assertEquals(1000, job.getMinLatencyMillis());
        // Cancelling first means that any job pending after the run was scheduled by the run
        // itself, which the tests then check.
        jobs.cancel(0);
        // The job is started by hand with null parameters, so these tests pass only while
        // onStartJob does not read its JobParameters.
        Robolectric.setupService(JobScheduleService.class).onStartJob(null);
        // Idling the main looper runs whatever the service posted, such as the widget updates,
        // before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    ImageView clock(int widgetId) {
        // getViewFor gives the view the shadow inflated for that widget id, so the clock image can
        // be read back.
        return (ImageView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.clock);
    }

    @Test
    public void addingAWidgetSchedulesUpdatesThatDrawItsClock() {
        List<Integer> looks = new ArrayList<>();
        for (Class<? extends AppWidgetProvider> kind : KINDS) {
            jobs.cancelAll();
            int id = addFirst(kind);
            runClockJob();
            // The cast holds only while the provider sets the clock image from a bitmap.
            Bitmap drawn = ((BitmapDrawable) clock(id).getDrawable()).getBitmap();
            int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
            drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
            // Counts the non-zero (not fully transparent) pixels. More than 500 shows that a clock
            // was drawn, and the message names the provider that failed.
            assertTrue(kind.getSimpleName(), Arrays.stream(pixels).filter(p -> p != 0).count() > 500);
            // Pixel hashes stand in for the looks. Two identical clocks give equal hashes, which
            // lowers the distinct count checked below.
            looks.add(Arrays.hashCode(pixels));
            // The run has scheduled the next update itself, because the job was cancelled before
            // it ran.
            assertNotNull("the next update", jobs.getPendingJob(0));
        }
        assertEquals("three different clocks", 3, looks.stream().distinct().count());
    }

    @Test
    public void aTapOpensTheSettingsSheetAlsoOnAColdStart() {
        // After the loop this holds the last provider's tap, which is reused below for the cold
        // and warm starts.
        Intent tap = null;
        for (Class<? extends AppWidgetProvider> kind : KINDS) {
            jobs.cancelAll();
            int id = addFirst(kind);
            runClockJob();
            // The click fires the pending intent set on the clock view, and the shadow application
            // records the activity it starts.
            clock(id).performClick();
            tap = shadowOf(app).getNextStartedActivity();
            assertEquals(kind.getSimpleName(), "widget_setting_action", tap.getAction());
            assertEquals(new ComponentName(app, MainActivity.class), tap.getComponent());
        }
        // Cold start: the activity is created with the tap as its launching intent, and setup
        // takes it through to resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = main.get().getSupportFragmentManager().findFragmentByTag("settingDialog");
        assertTrue(sheet instanceof SettingsFragment);

        // Warm start: the same tap is delivered to the running activity. The check below expects a
        // new SettingsFragment rather than the one already shown.
        main.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment again = main.get().getSupportFragmentManager().findFragmentByTag("settingDialog");
        assertTrue(again instanceof SettingsFragment);
        assertNotSame(sheet, again);
    }

    @Test
    public void removingTheLastWidgetStopsTheUpdates() {
        int two = addFirst(StationClockTwoWidget.class);
        int six = shadowOf(manager).createWidget(StationClockSixWidget.class, R.layout.widget);
        // The shadow's map of placed widgets. Removing an entry makes the manager stop listing
        // that widget, as when the user removes it from the home screen.
        Map<?, ?> placed = ReflectionHelpers.getField(shadowOf(manager), "widgetInfos");

        placed.remove(two);
        // The test delivers the disabled broadcast itself, straight to the provider whose last
        // widget was removed.
        new StationClockTwoWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        runClockJob();
        // With only the Six widget left, the job's run sends exactly one update broadcast, and it
        // goes to that provider.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(StationClockSixWidget.class.getName(), sent.get(0).getComponent().getClassName());
        assertNotNull("another update while a widget is placed", jobs.getPendingJob(0));

        placed.remove(six);
        new StationClockSixWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        runClockJob();
        // The count is still one, so this run sent no new broadcast, and no further job is
        // pending.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertNull(jobs.getPendingJob(0));
    }
}
