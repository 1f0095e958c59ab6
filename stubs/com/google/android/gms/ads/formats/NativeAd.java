// Stand-in for Google Mobile Ads' formats.NativeAd (play-services-ads 17-19, not served here): only its Image,
// the type of a native ad's icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public static class Image {
        private final Drawable drawable;

        /** A test's own call makes the image of a native ad it gives. */
        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
