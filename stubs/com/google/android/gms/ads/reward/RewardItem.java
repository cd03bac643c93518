// Stand-in for Google Play services ads (see MobileAds and README.md).
package com.google.android.gms.ads.reward;

/** What a rewarded ad grants. */
public interface RewardItem {
}
