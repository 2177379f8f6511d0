/*
 * Shows the limit/premium dialog and offers two ways forward: watching a rewarded video ad or
 * going to the subscription screen. The comingFrom value picks the title and message. Value 2 also
 * hides the rewarded-ad option, leaving only the pro path. The caller supplies the ad object, and
 * the popup only shows it if it has already loaded.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class RewardedPopup{
    private Activity mActivity;
    private Context context;
    private Dialog epicDialog;

    public RewardedPopup(Activity mActivity, Context context, Dialog epicDialog) {
        this.mActivity = mActivity;
        this.context = context;
        this.epicDialog = epicDialog;
    }

    public void showPremiumPopup(int comingFrom, RewardedVideoAd rewardedVideoAd) {
        epicDialog.setContentView(R.layout.popup_premium);
        ImageView closePopupImg = epicDialog.findViewById(R.id.close_popup_premium_icon);
        LottieAnimationView lottieView_premium = epicDialog.findViewById(R.id.lottieView_premium);
        TextView titleTv = epicDialog.findViewById(R.id.title_premium_tv);
        TextView messageTv = epicDialog.findViewById(R.id.message_premium_tv);
        Button buttonWatchRewardedAd = epicDialog.findViewById(R.id.popup_rewarded_ad_button);
        Button becomeProButton = epicDialog.findViewById(R.id.popup_la_pro_button);

        closePopupImg.setOnClickListener(new View.OnClickListener() { //when pressed close icon
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();
            }
        });

        lottieView_premium.setAnimation(R.raw.premium);
        // 2 is the pro-only case and 0 the exercise-limit case. Any other value falls through to
        // the content-limit texts.
        if (comingFrom==2){
            titleTv.setText(mActivity.getString(R.string.need_to_be_pro));
            messageTv.setText(mActivity.getString(R.string.pro_text));
        } else if (comingFrom==0){
            titleTv.setText(mActivity.getString(R.string.reached_exercise_limit));
            messageTv.setText(mActivity.getString(R.string.rewarded_text));
        } else {
            titleTv.setText(mActivity.getString(R.string.reach_content_limit));
            messageTv.setText(mActivity.getString(R.string.rewarded_content_text));
        }

        if (comingFrom==2) {
            LinearLayout rewardedAdOptionLayout = epicDialog.findViewById(R.id.rewarded_ad_option_layout);
            rewardedAdOptionLayout.setVisibility(View.GONE);
        }

        buttonWatchRewardedAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or not-yet-loaded ad leaves the dialog open and shows a toast instead.
                // The dialog is dismissed only after show() is called.
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    epicDialog.dismiss();
                } else {
                    UIHelper.showToast(mActivity, mActivity, mActivity.getString(R.string.rewarded_cant_load));
                }
            }
        });

        becomeProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(mActivity);
                // The dialog is handed to the helper, which handles it during the move to
                // subscriptions, so this listener does not dismiss it itself.
                changeActivityHelper.passToSubscriptionActivity(epicDialog);
            }
        });

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epicDialog.show();
    }
}
