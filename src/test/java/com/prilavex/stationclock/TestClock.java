package com.prilavex.stationclock;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The app reads the wall clock through java.util.Calendar, which Robolectric does not fake: this
 * sets the default time zone so that the local time now reads hour:minute:second (plus 0.3 s).
 */
public final class TestClock {
    private static final TimeZone ORIGINAL = TimeZone.getDefault();

    public static void set(int hour, int minute, int second) {
        long day = 86_400_000L;
        long offset = ((hour * 60L + minute) * 60 + second) * 1000 + 300 - Math.floorMod(new java.util.Date().getTime(), day);
        offset = offset > day / 2 ? offset - day : offset < -day / 2 ? offset + day : offset;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "TestClock"));
    }

    public static void reset() {
        TimeZone.setDefault(ORIGINAL);
    }
}
