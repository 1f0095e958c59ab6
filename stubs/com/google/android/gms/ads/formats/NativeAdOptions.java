// Stand-in for Google Mobile Ads' formats.NativeAdOptions (play-services-ads 17-19, not served here): the
// default options, the only ones the app asks for.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
