package com.prilavex.stationclock.service;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.clock2.ClockUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Double-tap listener for the engine's gesture detector. Only onDoubleTapEvent acts.
 */
public final class SixDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
        // This fires for the down, move and up events of the second tap, so the update may run
        // several times per double tap.
        // Only the second tap's up event speaks, so the time is spoken once per double tap.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        ClockUtils.update();
        return false;
    }
}
