/*
 * Feeds a fragment pager with one fragment per clock style: the page count is fixed at six and
 * getItem maps each position to a clock fragment class.
 */
package app.clock.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.clock.ClockFaceFragment;
import app.clock.ClockFragment;
import app.clock.ClockFragment2;
import app.clock.ClockFragment3;
import app.clock.ClockFragmentLite;
import app.clock.CompactClockFragment;

public final class ClockPagerAdapter extends FragmentPagerAdapter {
    public ClockPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    /**
     * The six clock styles, one a page. The wallpapers, widgets and the screen saver use the same
     * page index.
     */
    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 has no case of its own, so it and any index outside 1 to 5 fall to the
        // default; a new fragment instance is built on every call.
        switch (position) {
            case 1:
                return new ClockFaceFragment();
            case 2:
                return new ClockFragment3();
            case 3:
                return new ClockFragmentLite();
            case 4:
                return new ClockFragment();
            case 5:
                return new CompactClockFragment();
            default:
                return new ClockFragment2();
        }
    }
}
