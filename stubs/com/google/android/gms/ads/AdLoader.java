// Stand-in for Google Mobile Ads' AdLoader for unified native ads (play-services-ads 17-19, not served here):
// no ad network is reached. A load ends in the AdListener's onAdFailedToLoad(ERROR_CODE_NO_FILL) unless a
// test's own call gave a native ad (giveAd); then that ad goes to the OnUnifiedNativeAdLoadedListener.
// Callbacks come later on the main thread, as the real SDK's do.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;

public final class AdLoader {
    private static final ArrayDeque<UnifiedNativeAd> givenAds = new ArrayDeque<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** Test hook: the next native ad load is served this ad. */
    public static void giveAd(UnifiedNativeAd ad) {
        givenAds.add(ad);
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = givenAds.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                if (nativeAdListener != null) {
                    nativeAdListener.onUnifiedNativeAdLoaded(ad);
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
