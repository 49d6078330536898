/*
 * Stand-in for MobileAds of Google Mobile Ads (com.google.android.gms:play-services-ads), which no
 * registry serves: hands out the rewarded video ad (see RewardedVideoAd).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * This gives a new ad on each call, unlike the library, which returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
