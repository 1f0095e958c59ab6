/*
 * Starts MainActivity with no stored battery-optimisation answer and checks the
 * BatteryOptimizDialog it shows. "Never ask" stores prefKeyBatteryOptimization as true and closes
 * the sheet, and the next start shows no further dialog. "Sure" leaves the key false and starts
 * the system battery-optimisation settings, then the instructions screen, whose OK finishes it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.settings.AppSettings;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.BatteryOptimizActivity;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.db.StationClockDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The battery optimisation sheet the main screen shows at start. */
@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizDialogTest {

    private MainActivity start() {
        // Clearing the database singleton makes each start build a new database instance.
        StationClockDatabase.INSTANCE = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the sheet itself, and it must still be showing.
        assertTrue(dialog instanceof BatteryOptimizDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void neverAskIsStoredAndTheSheetShowsNoMore() {
        start();
        Dialog dialog = shown();
        dialog.findViewById(R.id.btnNeverAsk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getBoolean("prefKeyBatteryOptimization", false));
        // This is the number of dialogs shown so far; the second start must add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sureOpensTheSystemSettingsAndTheInstructionsWhichOkCloses() {
        MainActivity activity = start();
        Dialog dialog = shown();
        dialog.findViewById(R.id.btnSure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.getBoolean("prefKeyBatteryOptimization", false));
        // the latest start comes first
        Intent instructions = shadowOf(activity).getNextStartedActivity();
        // The instructions screen was started after the system settings, so it is read first.
        assertEquals(BatteryOptimizActivity.class.getName(), instructions.getComponent().getClassName());
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // The instructions screen is built from the very intent the sheet started.
        ActivityController<BatteryOptimizActivity> screen = Robolectric.buildActivity(BatteryOptimizActivity.class, instructions).setup();
        screen.get().findViewById(R.id.btnOk).performClick();
        assertTrue(screen.get().isFinishing());
    }
}
