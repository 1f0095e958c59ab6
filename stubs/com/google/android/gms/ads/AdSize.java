// Stand-in for Google Mobile Ads' AdSize (play-services-ads 17-19, not served here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Height in dp the stand-in gives an anchored adaptive banner: the standard banner height. */
    private static final int ANCHORED_BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ANCHORED_BANNER_HEIGHT);
    }
}
