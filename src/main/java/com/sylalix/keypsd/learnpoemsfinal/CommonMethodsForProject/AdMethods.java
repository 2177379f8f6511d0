package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.io.Serializable;

/**
 * Holds the ad helpers for one CommonVariables set. startVideoAd reads cv.context and cv.activity
 * for its toast, so cv must not be null when that method runs.
 */
public class AdMethods implements Serializable {

    CommonVariables cv;
    boolean isPro;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    AdMethods(CommonVariables mv, boolean dataIsPro) {
        this.cv = mv;
        isPro = true;
    }

    //**********************************************************************************************
    //*   METHODS THAT USED TO SHOW ADS AS VIDEO, BANNER, AND INTERSTITIAL

    /**
     * This method hides the layout which includes banner ad. Loading the banner ad is
     * currently disabled.
     *
     * @param adView This is banner ad's component
     */
    public void setBannerAd(AdView adView) {

        // Banner ads are disabled for everyone.
        if(false){
            adView.loadAd(new AdRequest.Builder().build());
        }
        else{
            adView.setVisibility(View.GONE);
        }

    }


    /**
     * This method activates the process of show interstitial ad and returns it for stablishing.
     *
     * @param context              This is the context of necessary activity
     * @param interstitialAdUnitId This is the string that shows what is the id of the ad.
     */
    public InterstitialAd setInterstitialAd(Context context, String interstitialAdUnitId) {

        // Each call builds a new interstitial and starts loading it at once. The returned object
        // may still be loading, so the caller has to keep it until the ad is ready.
        InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(interstitialAdUnitId);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        return mInterstitialAd;

    }

    /**
     * This method activates the process of show reward ad if it is loaded.
     *
     * @param mRewardedVideoAd This is the ad object which will be used for showing ad process.
     */
    public void startVideoAd(RewardedVideoAd mRewardedVideoAd) {

        // The ad is shown only after it has finished loading. A null or still-loading ad shows a
        // long toast instead, and no retry is made here.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else{
            Toast.makeText(cv.context, cv.activity.getString(R.string.rewarded_cant_load), Toast.LENGTH_LONG)
                .show();
        }

    }

    /**
     * This method activates the process of show rewarded ad and returns it for stablishing.
     *
     * @param context                 This is the context of necessary activity
     * @param rewardedVideoAdListener This is the listener object that listenes the changes of reward
     *                                ad showing process.
     * @param mRewardedAdUnitId       This is the id of the rewarded ad.
     */
    public RewardedVideoAd setRewardedAd(Context context,
                                         RewardedVideoAdListener rewardedVideoAdListener,
                                         String mRewardedAdUnitId){

        RewardedVideoAd mRewardedVideoAd;
        // MobileAds hands out a shared rewarded-ad object, so every caller gets the same ad and
        // the listener set below replaces the one set before.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The listener is set before loadAd so that it receives the load callbacks.
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        // An ad that is already loaded is not requested again and stays ready to show.
        if(mRewardedVideoAd.isLoaded() == false){
            mRewardedVideoAd.loadAd(mRewardedAdUnitId, new AdRequest.Builder()
                    .build());
        }
        return mRewardedVideoAd;
    }

}
