package app.clock.adapter;

import android.content.Context;

import h.n.a.j_2;
import h.n.a.r;

public final class ClockPagerAdapter extends r {
    /**
     * Only fm reaches the superclass; context is not kept.
     */
    public ClockPagerAdapter(Context context, j_2 fm) {
        super(fm);
    }
}
