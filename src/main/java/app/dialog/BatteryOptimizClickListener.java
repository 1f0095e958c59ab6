/*
 * Click handler shared by the two buttons of BatteryOptimizDialog, with the action code choosing
 * the behaviour. Action 0 opens the system battery optimization screen and then
 * BatteryOptimizActivity. Action 1 stores a never-ask flag. Both actions then cancel the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.settings.AppSettings;
import com.prilavex.stationclock.activity.BatteryOptimizActivity;

/**
 * Desc: Battery optimization button click
 */
public final class BatteryOptimizClickListener implements View.OnClickListener {

    /**
     * 0 opens the settings screens and 1 stores the never-ask flag. Any other value makes onClick
     * throw a NullPointerException through throw null.
     */
    public final int action;
    /**
     * Typed as Object but cast to BatteryOptimizDialog in both branches, so any other type fails
     * with ClassCastException.
     */
    public final Object dialog;

    public BatteryOptimizClickListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Context context = ((BatteryOptimizDialog) this.dialog).context;
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                    throw null;
                }
                // Below API 23 neither screen is opened and the dialog is only cancelled.
                if (Build.VERSION.SDK_INT >= 23) {
                    context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    // short pause between opening the settings screen and the helper activity
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        // an interrupted pause is ignored
                    }
                    context.startActivity(new Intent(context, BatteryOptimizActivity.class));
                }
                ((BatteryOptimizDialog) this.dialog).cancel();
                return;
            }
            case 1:
                // Sets prefKeyBatteryOptimization to true before closing the dialog.
                AppSettings.INSTANCE.
                        setBoolean("prefKeyBatteryOptimization", true);
                ((BatteryOptimizDialog) this.dialog).cancel();
                return;
            default:
                throw null;
        }
    }

}
