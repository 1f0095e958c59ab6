// Stand-in for Google Mobile Ads' legacy InterstitialAd (play-services-ads 17-19, not served here): no ad
// network is reached. A load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) unless a test's own call gave an ad
// (giveAd) before the load's answer came; then it ends in onAdLoaded and the ad can be shown once (onAdOpened) until a test closes it
// (closeShowing, onAdClosed). Callbacks come later on the main thread, as the real SDK's do.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static int givenAds;
    private static InterstitialAd showing;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Test hook: the next interstitial load to be answered (one under way or a later one) is served an ad. */
    public static void giveAd() {
        givenAds++;
    }

    /** Test hook: the interstitial on screen, or null. */
    public static InterstitialAd getShowing() {
        return showing;
    }

    /** Test hook: the user closes the interstitial on screen; false when none is showing. */
    public static boolean closeShowing() {
        InterstitialAd ad = showing;
        if (ad == null) {
            return false;
        }
        showing = null;
        ad.mainHandler.post(() -> {
            if (ad.adListener != null) {
                ad.adListener.onAdClosed();
            }
        });
        return true;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            boolean served = givenAds > 0;
            if (served) {
                givenAds--;
            }
            loaded = served;
            if (adListener == null) {
                return;
            }
            if (served) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; without one it does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
    }
}
