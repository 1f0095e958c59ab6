// Stand-in for Google Mobile Ads' reward.RewardedVideoAd (play-services-ads 17-19, not served here; made by
// MobileAds.getRewardedVideoAdInstance): no ad network is reached. A load ends in
// onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) unless a test's own call gave an ad (giveAd); then it ends
// in onRewardedVideoAdLoaded and the ad can be shown once (opened, started) until a test closes it
// (closeShowing). Callbacks come later on the main thread, as the real SDK's do.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static int givenAds;
    private static RewardedVideoAd showing;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    /** Test hook: the next rewarded video load is served an ad. */
    public static void giveAd() {
        givenAds++;
    }

    /** Test hook: the rewarded video on screen, or null. */
    public static RewardedVideoAd getShowing() {
        return showing;
    }

    /**
     * Test hook: the user closes the video on screen, having watched it to the end when reward is not null
     * (completed and rewarded first). False when none is showing.
     */
    public static boolean closeShowing(RewardItem reward) {
        RewardedVideoAd ad = showing;
        if (ad == null) {
            return false;
        }
        showing = null;
        ad.mainHandler.post(() -> {
            if (ad.listener == null) {
                return;
            }
            if (reward != null) {
                ad.listener.onRewardedVideoCompleted();
                ad.listener.onRewarded(reward);
            }
            ad.listener.onRewardedVideoAdClosed();
        });
        return true;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean served = givenAds > 0;
        if (served) {
            givenAds--;
        }
        mainHandler.post(() -> {
            loaded = served;
            if (listener == null) {
                return;
            }
            if (served) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded video once; without one it does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    /** Test hook: whether the ad was paused (with its activity) and not resumed since. */
    public boolean isPaused() {
        return paused;
    }
}
