package com.prilavex.stationclock.service;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Main listener required by the detector's constructor. Each callback ignores the event, and
 * double taps go to the separate double-tap listener.
 */
public final class ThreeGestureListener implements GestureDetector.OnGestureListener {
    public boolean onDown(MotionEvent e) {
        // A null argument throws immediately. Every callback below keeps the same check.
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
        // Return values do nothing because the engine discards gestureDetector.onTouchEvent's
        // result.
        return false;
    }

    public void onShowPress(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
    }

    public boolean onSingleTapUp(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            // A detector that missed the press passes no first event; the gesture is ignored then.
            return false;
        }
        if (e2 == null) {
            Intrinsics.checkNotNullParameter(e2, "e2");
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            // A detector that missed the press passes no first event; the gesture is ignored then.
            return false;
        }
        if (e2 == null) {
            Intrinsics.checkNotNullParameter(e2, "e2");
        }
        return false;
    }


}
