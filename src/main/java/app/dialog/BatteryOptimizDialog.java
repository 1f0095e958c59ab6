/*
 * Bottom sheet that inflates the battery optimization layout and binds its two buttons to
 * BatteryOptimizClickListener with action 0 for btnSure and 1 for btnNeverAsk.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import app.resources.ViewIds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.prilavex.stationclock.R;

/**
 * Desc: Battery optimization dialog messages
 */
public final class BatteryOptimizDialog extends BottomSheetDialog {

    /**
     * Kept so the listener can start activities from it. A null context is rejected in the
     * constructor.
     */
    public Context context;

    public BatteryOptimizDialog(Context context) {
        super(context, 0);
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "mContext");
            throw null;
        }
        this.context = context;

        // The layout is inflated with a null parent because the dialog supplies the container.
        setContentView(LayoutInflater.from(context).
                inflate(R.layout.dialog_battery_optimization, null, false));

        MaterialButton btnSure = findViewById(ViewIds.btnSure);
        btnSure.setOnClickListener(new BatteryOptimizClickListener(0, this));

        MaterialButton btnNeverAsk = findViewById(ViewIds.btnNeverAsk);
        btnNeverAsk.setOnClickListener(new BatteryOptimizClickListener(1, this));
    }
}
