// Stand-in for Google Play services ads (see MobileAds and README.md).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad. With no ad server, every load fails with "no fill". */
public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // The failure comes within this call, unlike the library's later callback, and with no
        // listener set this throws.
        listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}
