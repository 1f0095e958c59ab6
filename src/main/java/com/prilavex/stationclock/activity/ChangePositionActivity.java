/*
 * Lets the user resize the clock and re-center it on a live ViewClock preview, writing each change
 * to AppSettings straight away. The seek bar drives the clocksize setting, and the two center
 * buttons reset clockDx or clockDy to 0. Every change invalidates the preview so it redraws from
 * the new values. A one-second RxJava interval keeps the preview ticking while the screen is open.
 * Each pause posts a SettingChangedEvent on the default EventBus.
 */
package com.prilavex.stationclock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.widget.ViewClock;

import app.resources.ViewIds;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import app.clock.screen.ClockViewObserver;
import app.clock.screen.TimerMapper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class ChangePositionActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Filled lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public Disposable disposable;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        // A null view gives null, which matches no branch, so only the preview redraw below runs.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.btnCenterHorizontal) {
            // An offset of 0 puts the clock center at half the canvas width, as ScreenActivity's
            // placement arithmetic shows.
            AppSettings.instance.set("clockDx", 0.0f);
        } else if (valueOf != null && valueOf.intValue() == R.id.btnCenterVertical) {
            AppSettings.instance.set("clockDy", 0.0f);
        } else if (valueOf != null && valueOf.intValue() == R.id.fbDone) {
            // Leaving through the back path runs onPause, which posts the settings event.
            onBackPressed();
        }
        ((ViewClock) _$_findCachedViewById(ViewIds.clockView)).invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The one-second redraw started in onCreate ends with the screen.
        disposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is posted on every pause, not only on exit. Subscribers are therefore told about
        // size and position changes whenever this screen leaves the foreground.
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress is stored offset by 50. For example, progress 0 gives clocksize 50 and progress
        // 30 gives 80.
        AppSettings.instance.set("clocksize", 50 + i);
        ((ViewClock) _$_findCachedViewById(ViewIds.clockView)).invalidate();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_position);
        ((ViewClock) _$_findCachedViewById(ViewIds.clockView)).setImageCreated(true);
        // Ticks every second on the io scheduler, maps each tick through TimerMapper, and delivers
        // the results to ClockViewObserver on the main thread.
        Observable.interval(1L, TimeUnit.SECONDS).flatMap(TimerMapper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClockViewObserver(this));
        ((AppCompatSeekBar) _$_findCachedViewById(ViewIds.clockSizeSeekBar)).setOnSeekBarChangeListener(this);
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) _$_findCachedViewById(ViewIds.clockSizeSeekBar);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "clockSizeSeekBar");
        // The seek bar range starts at a clock size of 50
        appCompatSeekBar.setProgress(AppSettings.instance.get("clocksize", 100) - 50);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.root)).setBackgroundColor(AppSettings.instance.get("backgroundcolor", ContextCompat.getColor(this, R.color.colorBlackDark)));
        ((AppCompatImageButton) _$_findCachedViewById(ViewIds.btnCenterHorizontal)).setOnClickListener(this);
        ((AppCompatImageButton) _$_findCachedViewById(ViewIds.btnCenterVertical)).setOnClickListener(this);
        ((FloatingActionButton) _$_findCachedViewById(ViewIds.fbDone)).setOnClickListener(this);
    }

    /**
     * Returns the view for id i, calling findViewById only once per id and serving later calls
     * from _$_findViewCache. A missing view yields null and is searched for again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
