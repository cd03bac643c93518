// Stand-in for Google Play services ads, an ad service that no registry reachable here serves
// (see README.md). There is no ad server: no ad ever loads, and nothing rewards by itself.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * A new instance on each call, where the library hands out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
