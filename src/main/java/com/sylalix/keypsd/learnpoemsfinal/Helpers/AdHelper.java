/*
 * Loads the app's three kinds of ads (banner, interstitial and rewarded video) through the Mobile
 * Ads SDK. Only the banner checks the user's pro status. The two setters return the ad object so
 * the caller can show it later once it has loaded.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class AdHelper {

    public static void setBannerAd(Activity activity, AdView ad){
        UserInformationHelper userInformationHelper= new UserInformationHelper(activity);
        // Pro users get no ad request, and the banner view is removed from layout with GONE rather
        // than left as an empty space.
        if (!userInformationHelper.isPro()){
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
        }
        else {
            ad.setVisibility(View.GONE);
        }
    }

    public static InterstitialAd setInterstitialAd(Context context, String adId){
        InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adId);
        // Loading starts at once, so the ad may be ready by the time the caller shows it; nothing
        // here waits for or checks the load.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        return mInterstitialAd;
    }

    public static void  startVideoAd(RewardedVideoAd mRewardedVideoAd, Activity activity, Context context) {
        // The null check lets callers pass an ad that was never set up; an unloaded or missing ad
        // produces a toast instead of a show call.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            UIHelper.showToast(activity, context, activity.getString(R.string.rewarded_cant_load));
        }
    }

    public static RewardedVideoAd setRewardedAd(Context context, RewardedVideoAdListener rewardedVideoAdListener, String id) {
        // The SDK hands back a shared rewarded instance for the context, so the listener set next
        // replaces any earlier one, and a second load is skipped while an ad is already loaded.
        RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        if (!mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.loadAd(id, new AdRequest.Builder().build());
        }
        return mRewardedVideoAd;
    }
}
