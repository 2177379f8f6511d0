/*
 * Shows the app's popups from one Activity: a premium-advantages popup gated by a saved call
 * counter, an e-mail feedback dialog, the Play in-app review flow and a rate-the-app prompt. The
 * instance methods read and write the preferences file opened in the constructor, which
 * UserInformationHelper also opens to answer isPro. The static methods need only the Activity and,
 * for e-mail, a Dialog the caller supplies. Each dialog is built and shown in the same call.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ExerciseCustomizeAdvantagesPopup;

import hotchemi.android.rate.AppRate;

public class PopupHelper {

    private Activity activity;

    private UserInformationHelper userInformationHelper;

    /**
     * Same preferences file name the other helpers open, so the display counter sits beside isPro
     * and the user data.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    public PopupHelper(Activity activity) {
        this.activity = activity;

        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        userInformationHelper = new UserInformationHelper(activity);
    }

    /**
     * Creates popup of Premium Version onClick event
     *
     * @param epicDialog
     */
    public void showPremiumDialog( Dialog epicDialog) {

        // The counter starts at 1 and is stored one higher on every call, before the check. The
        // first call reads 1 and stores 2, and the twentieth reads 20 and shows the popup, as do
        // the fortieth and so on. commit writes synchronously, so the next call sees the new
        // value.
        int display_count = mPrefs.getInt("premium_dialog_display_count", 1);
        prefsEditor.putInt("premium_dialog_display_count", display_count + 1);
        prefsEditor.commit();

        // Pro users never see the popup, though their calls still advance the counter.
        if(userInformationHelper.isPro() == false && display_count % 20 == 0) {
            new ExerciseCustomizeAdvantagesPopup(activity, epicDialog).showCustomizeAdvantagesPopup();
        }
    }

    /**
     * Creates a popup for sending a message by e-mail
     *
     * @param activity
     */
    public static void showCommunicateDialog(Activity activity, Dialog epicDialog) {

        // Replaces any content the passed Dialog already held. The views below are looked up in
        // this new layout, so each id must exist in it or findViewById returns null.
        epicDialog.setContentView(R.layout.popup_communicate);

        EditText et_subject = epicDialog.findViewById(R.id.et_subject);
        EditText et_message = epicDialog.findViewById(R.id.et_message);
        Button sendEmail = epicDialog.findViewById(R.id.send_email_button);


        ImageView closeIcon = epicDialog.findViewById(R.id.close_icon_communicate);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epicDialog.dismiss();
            }
        });


        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a bare mailto: URI, set as the selector, narrows the chooser
                // to e-mail apps. The ACTION_SEND intent carries the recipient array, subject and
                // body.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                // Subject and body are read when the button is tapped, not when the dialog opens,
                // so the latest typing is sent.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, et_subject.getText().toString() );
                emailIntent.putExtra(Intent.EXTRA_TEXT, et_message.getText().toString());
                emailIntent.setSelector( selectorIntent );


                activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email)));

            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        epicDialog.show();
    }

    public static void showInAppReviewDialog(Activity activity){

        // One-element array so the anonymous listener can store the result through a final local.
        final ReviewInfo[] reviewInfo = new ReviewInfo[1];
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        com.google.android.play.core.tasks.Task<com.google.android.play.core.review.ReviewInfo> request = manager.requestReviewFlow();

        //Listen result which returned from last to current if request successful
        request.addOnCompleteListener(new OnCompleteListener<com.google.android.play.core.review.ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<com.google.android.play.core.review.ReviewInfo> task) {
                // On failure nothing happens and no dialog appears. On success the ReviewInfo goes
                // straight to launchReviewFlow with this Activity.
                if (task.isSuccessful()) {
                    reviewInfo[0] = task.getResult();
                    //Launch dialog if request is successful
                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo[0]);
                    // The success callback is empty: the flow reports only that it finished, not
                    // whether a review was written, so there is nothing to act on.
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(@NonNull Void unused) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a popup about rating the app
     */
    public void showRateDialog(){

        // Each setter configures the object returned by AppRate.with(activity); the string
        // resources set the title, message and the three button labels.
        AppRate.with(activity).setTitle(R.string.rate_dialog_title);
        AppRate.with(activity).setMessage(R.string.rate_dialog_message);
        AppRate.with(activity).setTextRateNow(R.string.rate_dialog_ok);
        AppRate.with(activity).setTextLater(R.string.rate_dialog_cancel);
        AppRate.with(activity).setTextNever(R.string.rate_dialog_no);

        // monitor counts this launch. The prompt below appears only after at least 1 day since
        // install and 3 launches, and again at least 1 day after the user picks later.
        AppRate.with(activity).setInstallDays(1)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(activity);

    }

}
