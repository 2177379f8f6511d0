// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads is not used here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * A new ad object on each call, not the SDK's one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            @Override public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { }
            @Override public void loadAd(String adUnitId, AdRequest adRequest) { }
            @Override public boolean isLoaded() { return false; }
            @Override public void show() { }
        };
    }
}
