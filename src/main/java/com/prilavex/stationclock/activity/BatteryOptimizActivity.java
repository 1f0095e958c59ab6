/*
 * Shows the activity_battery_optimization layout and finishes the activity when its btnOk button
 * is clicked, which returns to the screen that started it.
 */
package com.prilavex.stationclock.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.prilavex.stationclock.R;

import app.resources.ViewIds;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class BatteryOptimizActivity extends AppCompatActivity {
    /**
     * Maps each view id to the View found for it. The map is created on first use.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_battery_optimization);
        int btnOk = ViewIds.btnOk;
        // Cached view lookup
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null lookup result is also stored, but it reads back as null, so it is looked up again
        // the next time.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(btnOk));
        if (view == null) {
            view = findViewById(btnOk);
            this._$_findViewCache.put(Integer.valueOf(btnOk), view);
        }
        ((MaterialButton) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                BatteryOptimizActivity.this.finish();
            }
        });
    }
}
