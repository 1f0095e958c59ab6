package com.prilavex.stationclock.service;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.clock2.ClockUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * GestureDetector calls onDoubleTapEvent for each event inside a double tap; update() runs on
 * the second tap's up event alone, once per gesture. Returning false leaves events unconsumed.
 */
public final class ClockDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        // Only the second tap's up event speaks, so the time is spoken once per double tap.
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) return false;
        ClockUtils.companion.update();
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }
}
