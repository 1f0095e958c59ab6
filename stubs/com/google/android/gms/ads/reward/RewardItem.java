// Stand-in for Google Mobile Ads' reward.RewardItem (play-services-ads 17-19, not served here): the reward
// handed to onRewarded. Its getType/getAmount are called by no code here; a test's own call makes one and
// passes it to RewardedVideoAd.closeShowing.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
