// Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (play-services-ads 17-19, not served here). The real
// class is made by the SDK only; this one a test's own call makes and hands to AdLoader.giveAd.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final NativeAd.Image icon;

    public UnifiedNativeAd(String headline, String body, String advertiser, String callToAction, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** The icon, or null when the ad has none. */
    public NativeAd.Image getIcon() {
        return icon;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
