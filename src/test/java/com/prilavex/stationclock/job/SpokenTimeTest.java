/*
 * Tests the periodic spoken time. App start leaves job 123 pending for JobSpeekScheduleService,
 * and each run may speak the time and then schedules the next run. Each check takes the pending
 * job, cancels it, fixes the clock, runs the service by hand and returns the last text the
 * shadowed TextToSpeech received. Periodic speech and the five-minute interval are enabled before
 * each test, and the settings then decide whether a given time is spoken.
 */
package com.prilavex.stationclock.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.speech.tts.TextToSpeech;

import app.settings.AppSettings;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.TestClock;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The periodic spoken time: the checks the app start schedules, under the host's TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class SpokenTimeTest {
    /**
     * The scheduler shadow keeps jobs in memory, so getPendingJob reads what the app scheduled.
     */
    final JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    TextToSpeech tts;

    @Before
    public void speaking() {
        // The app's shared engine, a private static field read by reflection.
        tts = ReflectionHelpers.getStaticField(AppStationClock.class, "tts");
        AppSettings.putBoolean("speektimeperiodically", true);
        AppSettings.putBoolean("Interval5minute", true);
    }

    @After
    public void clock() {
        TestClock.reset();
    }

    /** The scheduler runs the pending speech check at the given local time; returns what was spoken. */
    String checkAt(int hour, int minute, int second) {
        // Must already be pending: from app start on the first call, and from the previous run
        // after that.
        JobInfo job = jobs.getPendingJob(123);
        assertEquals(JobSpeekScheduleService.class.getName(), job.getService().getClassName());
        // Cancelled so that any job found after the run can only be one the run scheduled itself.
        jobs.cancel(123);
        shadowOf(tts).clearLastSpokenText();
        TestClock.set(hour, minute, second);
        // The times before and after the run bracket the moment the run computed its next delay.
        long before = System.currentTimeMillis();
        // onStartJob is called directly with null parameters; no real scheduler runs it.
        Robolectric.setupService(JobSpeekScheduleService.class).onStartJob(null);
        long after = System.currentTimeMillis();
        JobInfo next = jobs.getPendingJob(123);
        assertNotNull("the next check", next);
        long due = before + next.getMinLatencyMillis();
        // The next run must come within 5 s and land on a multiple of 5000 ms, or cross one during
        // the run; for example, before 12,003 and delay 2,997 give due 15,000, a mark.
        assertTrue("within five seconds, on a five-second mark of the clock",
                next.getMinLatencyMillis() <= 5000 && (due % 5000 == 0 || due / 5000 < (after + next.getMinLatencyMillis()) / 5000));
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void aCheckOnAnEnabledIntervalSpeaksTheTimeInTheStoredForm() {
        assertEquals("01:05 PM", checkAt(13, 5, 0));
        AppSettings.putBoolean("is12hr", false);
        // One second past the minute still speaks, and turning 12-hour form off gives 24-hour
        // text.
        assertEquals("13:10", checkAt(13, 10, 1));
    }

    @Test
    public void aCheckOffTheIntervalsOrWindowOrSwitchSpeaksNothing() {
        assertNull("not on an interval", checkAt(13, 7, 0));
        assertNull("past the minute's start", checkAt(13, 5, 30));
        assertNull("before the window", checkAt(9, 55, 0));
        assertNull("after the window", checkAt(19, 5, 0));
        AppSettings.putBoolean("Interval5minute", false);
        assertNull("an interval not chosen", checkAt(13, 5, 0));
        assertEquals("the hourly one is on by default", "02:00 PM", checkAt(14, 0, 0));
        // A stored start of 8:30 puts 9:00 inside the window.
        AppSettings.putString("starttimedata", "8:30");
        assertEquals("a stored window", "09:00 AM", checkAt(9, 0, 0));
        AppSettings.putBoolean("speektimeperiodically", false);
        assertNull("switched off", checkAt(14, 0, 0));
    }

    @Test
    public void theEngineStartsWithTheAppInTheDeviceLanguageElseEnglish() {
        assertNotNull(tts);
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fi", "FI"));
            // Calls the engine's init listener as a successful start would, after which the app
            // picks the language.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // The shadow does not report Finnish as available, so English is used.
            assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
            ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
            Locale.setDefault(Locale.GERMANY);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals(Locale.GERMANY, shadowOf(tts).getCurrentLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }
}
