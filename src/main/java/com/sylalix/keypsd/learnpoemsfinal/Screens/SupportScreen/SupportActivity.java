/*
 * Support screen with four actions: watch a rewarded video ad, open the subscription screen, rate
 * the app in the store, and share a store link. onCreate starts loading a rewarded ad through
 * AdHelper with this activity as its listener, and define then wires each card to its action. Of
 * the ad callbacks, only onRewardedVideoAdClosed does anything: it loads a new ad so that a later
 * tap on the watch card can show one.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.SupportScreen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.card.MaterialCardView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.AdHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class SupportActivity extends AppCompatActivity implements RewardedVideoAdListener {
    Dialog dialog;
    RewardedVideoAd rewardedAd;
    MaterialCardView support_watch_ad_button, support_rate_button,
            support_share_button, support_subscribe_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // Loading starts here, so showRewardedAd finds a ready ad only after this load has
        // finished.
        rewardedAd = AdHelper.setRewardedAd(this, this, "YOUR_REWARDED_AD_UNIT_ID");
        UIHelper.setNavBarColor(this);
        define();
    }

    private void define() {
        // A single Dialog is created per screen and passed to ChangeActivityHelper when the
        // subscribe card is tapped.
        dialog = new Dialog(this);
        support_watch_ad_button = findViewById(R.id.support_watch_ad_button);
        support_subscribe_button = findViewById(R.id.support_subscribe_button);
        support_rate_button = findViewById(R.id.support_rate_button);
        support_share_button = findViewById(R.id.support_share_button);
        TextView support_app_textview = findViewById(R.id.support_app_textview);
        // Only the title text view gets this asset font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        support_app_textview.setTypeface(typeface);

        support_watch_ad_button.setOnClickListener(v -> showRewardedAd());
        support_subscribe_button.setOnClickListener(view -> new ChangeActivityHelper(this).passToSubscriptionActivity(dialog));
        support_rate_button.setOnClickListener(view -> rateTheApp());
        support_share_button.setOnClickListener(view -> shareTheApp());
    }

    /**
     * If no ad is ready, either because none was created or because loading has not finished, the
     * user sees a toast and nothing else happens.
     */
    private void showRewardedAd() {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            UIHelper.showToast(this,getApplicationContext(),getString(R.string.rewarded_cant_load));
        }
    }

    /**
     * Tries the store app's market URI first. startActivity throws ActivityNotFoundException when
     * no app handles that URI, and the catch then opens the web store page for the same package
     * name.
     */
    private void rateTheApp() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {

            // No Play Store app installed; fall back to the web page
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(intent);

        }
    }

    /**
     * Sends plain text through ACTION_SEND: the app_share string, a space, and then this app's
     * store page link.
     */
    private void shareTheApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share)
                +" https://play.google.com/store/apps/details?id=com.sylalix.keypsd.learnpoemsfinal");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }

    /**
     * Ad events other than closing are received but not acted on, so onRewarded grants nothing
     * here.
     */
    @Override
    public void onRewardedVideoAdLoaded(){}
    @Override
    public void onRewardedVideoAdOpened(){}
    @Override
    public void onRewardedVideoStarted(){}
    @Override
    public void onRewardedVideoAdLeftApplication(){}
    @Override
    public void onRewardedVideoAdFailedToLoad(int i){}
    @Override
    public void onRewardedVideoCompleted(){}
    @Override
    public void onRewarded(RewardItem rewardItem){}
    /**
     * The null check skips reloading when AdHelper returned null in onCreate, because the field is
     * only ever assigned from AdHelper.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // Load a fresh ad so the next click can show one
        if (rewardedAd != null) {
            rewardedAd = AdHelper.setRewardedAd(this, this, "YOUR_REWARDED_AD_UNIT_ID");
        }
    }

}
