// Stand-in for com.google.android.gms.ads.reward.RewardItem (play-services-ads 19.x; not used here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
