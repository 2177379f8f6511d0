/*
 * Asks a yes/no question in a dialog that only its buttons can close, with the question given as
 * HTML. Yes dismisses the dialog and opens LearningAssistantActivity for the learning activity
 * given to the constructor. No only dismisses it. Users who are not pro, or for whom ads are on,
 * first see the interstitial ad if it has loaded, and the assistant opens once the ad closes.
 */
package com.sylalix.keypsd.learnpoemsfinal.AlertDialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.card.MaterialCardView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;

/**
 * Each makeDialog call builds and shows a new dialog; the learning activity set in the constructor
 * is what every Yes sends on.
 */
public class CustomDialog {

    Activity activity;
    AlertDialog.Builder alert;
    AlertDialog dialog;
    UserLearningActivity current_userLearningActivity;
    MaterialCardView cv_layout2c;

    public CustomDialog(UserLearningActivity current_userLearningActivity) {
        this.current_userLearningActivity = current_userLearningActivity;
    }

    public void makeDialog(Activity activity, Context context, String description, InterstitialAd mInterstitialAd, String learning_assistant_type) {
        this.activity = activity;
        LayoutInflater factory = activity.getLayoutInflater();


        // No root is given, because the dialog supplies the container when the view is set.
        View inflatedLayout2c = factory.inflate(R.layout.alertlayoutcustom, null, false);
        final TextView text = inflatedLayout2c.findViewById(R.id.alertText2c);

        Button yes2c = inflatedLayout2c.findViewById(R.id.yesc);
        Button no2c = inflatedLayout2c.findViewById(R.id.noc);

        cv_layout2c = inflatedLayout2c.findViewById(R.id.cv_layout2c);


        no2c.setText(R.string.no);
        yes2c.setText(R.string.yes);


        // Turning off cancel on both the builder and the dialog means back presses and outside
        // touches do not close it, so the user must pick an answer.
        alert = new AlertDialog.Builder(activity);
        alert.setView(inflatedLayout2c);
        alert.setCancelable(false);
        dialog = alert.create();

        // The description is rendered as HTML, so markup in it shows as formatting.
        text.setText(Html.fromHtml(description));          //displays the string in HTML format.
        dialog.show();
        dialog.setCancelable(false);


        yes2c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent learning_assistant_intent = new Intent(activity, LearningAssistantActivity.class);
                learning_assistant_intent.putExtra("current_userLearningActivity", current_userLearningActivity);

                UserInformationHelper userInformationHelper_obj = new UserInformationHelper(activity);
                // The ad path applies to users who are not pro, or to any user for whom
                // areAdsOnForErnest reports true.
                if (!userInformationHelper_obj.isPro() || userInformationHelper_obj.areAdsOnForErnest()) {
                    // If there is no ad, or it has not loaded, the code falls through and opens
                    // the assistant at once.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                        // The listener opens the assistant only after the ad is closed, so the ad
                        // is not covered by the new screen.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                activity.startActivity(learning_assistant_intent);
                            }

                        });
                        // Returning here stops the assistant from also being started directly
                        // below, which would open it twice.
                        return;
                    }
                }
                activity.startActivity(learning_assistant_intent);
            }
        });

        no2c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog and starts nothing.
                dialog.dismiss();
            }
        });
    }
}
