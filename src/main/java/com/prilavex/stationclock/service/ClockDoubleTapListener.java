package com.prilavex.stationclock.service;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.clock2.ClockUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * GestureDetector calls onDoubleTapEvent for each event inside a double tap, so update() can run
 * several times per gesture. Returning false leaves events unconsumed.
 */
public final class ClockDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        ClockUtils.companion.update();
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }
}
