package com.prilavex.stationclock.service;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only the double-tap listener acts on gestures. Every callback here does nothing, and those with
 * a result return false, so no gesture is reported as handled by this listener.
 */
public final class ClockGestureListener implements GestureDetector.OnGestureListener {
    public boolean onDown(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // A detector that missed the press passes no first event; the gesture is ignored then.
        if (motionEvent == null) return false;
        if (motionEvent2 == null) Intrinsics.checkNotNullParameter(motionEvent2, "e2");
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // A detector that missed the press passes no first event; the gesture is ignored then.
        if (motionEvent == null) return false;
        if (motionEvent2 == null) Intrinsics.checkNotNullParameter(motionEvent2, "e2");
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "e");
        return false;
    }
}
