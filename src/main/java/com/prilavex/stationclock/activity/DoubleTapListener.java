/*
 * Speaks the current time through AppStationClock on a double tap when the isspeak setting is on,
 * which it is by default. The spoken text uses a 12-hour or 24-hour pattern chosen by is12hr.
 * Every callback returns false for a non-null event. A null event fails the Kotlin parameter check
 * and throws.
 */
package com.prilavex.stationclock.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prilavex.stationclock.AppStationClock;

import app.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // A non-null event is ignored. A null event reaches the check below, which throws before
        // the throw null line runs.
        if (motionEvent != null) {
            return false;
        }
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        throw null;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        SimpleDateFormat simpleDateFormat;
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            throw null;
        } else if (AppSettings.instance.get("isspeak", true)) {
            // Only the second tap's up event speaks, so the time is spoken once per gesture.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Speak the current time in the chosen hour format
            if (AppSettings.instance.get("is12hr", true)) {
                // At 14:05 this pattern gives "02:05 PM", while the 24-hour branch gives "14:05".
                // Locale.US fixes the AM/PM text whatever the device language is.
                simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            } else {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            }
            Calendar instance = Calendar.getInstance();
            // The time is read once, when the up event arrives, not when the gesture began.
            String format = simpleDateFormat.format(instance.getTime());
            AppStationClock clock = AppStationClock.Companion.getInstance();
            clock.speak(format);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Same pattern as onDoubleTap: it only checks its argument and consumes nothing.
        if (motionEvent != null) {
            return false;
        }
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        throw null;
    }
}
