/*
 * Implements every OnGestureListener callback as a pass-through. Each one only checks that its
 * MotionEvent arguments are non-null. The boolean callbacks all return false, so this listener
 * consumes no gesture. ScreenActivity pairs it with DoubleTapListener in its
 * GestureDetectorCompat.
 */
package com.prilavex.stationclock.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class GestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (motionEvent != null) {
            return false;
        }
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        throw null;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // onFling and onScroll check e1 first, so when both events are null the failure names e1.
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e1");
            throw null;
        } else if (motionEvent2 != null) {
            return false;
        } else {
            Intrinsics.checkNotNullParameter(motionEvent2, "e2");
            throw null;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // The void callbacks only validate their event and have no other effect.
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e1");
            throw null;
        } else if (motionEvent2 != null) {
            return false;
        } else {
            Intrinsics.checkNotNullParameter(motionEvent2, "e2");
            throw null;
        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (motionEvent != null) {
            return false;
        }
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        throw null;
    }
}
