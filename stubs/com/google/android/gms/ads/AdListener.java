// Stand-in for Google Mobile Ads' AdListener (play-services-ads 17-19, not served here): the callbacks the
// stand-in ads report through; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
