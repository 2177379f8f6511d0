/*
 * Binds the exercise screen's counter texts, score text and health bar, and wires the pause menu's
 * four buttons, all looked up in the exercise's activity. The constructor takes the activity and
 * context from the exercise's controller and finds and sets up every view straight away, so the
 * activity's layout must already be inflated when it runs. Resume goes back to play. The other
 * three buttons open a yes/no dialog. Its yes leaves the screen, first showing the interstitial ad
 * unless the user is exempt or no ad is loaded.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import java.io.Serializable;

public class ExerciseToolbar implements Serializable {
    Activity mActivity;
    Context mContext;
    Exercise exercise;
    int practice_id;

    public TextView hit_count_tv, fail_count_tv, hint_count_tv, remaining_count_tv, score_tv;

    public InterstitialAd mInterstitialAd;
    public RewardedVideoAd rewardedAd;

    Button resume_button_pausemenu, check_verse_button_pausemenu, restart_button_pausemenu, exit_button_pausemenu;
    public ProgressBar exercise_health_bar;

    /**
     * exercise.exerciseController must already be set, because activity and context are read from
     * it before any view lookup.
     */
    public ExerciseToolbar(Exercise exercise, RewardedVideoAd rewardedAd, InterstitialAd mInterstitialAd) {
        this.mActivity = exercise.exerciseController.activity;
        this.mContext = exercise.exerciseController.context;
        this.exercise = exercise;
        this.practice_id = exercise.practice_id;
        this.rewardedAd = rewardedAd;
        this.mInterstitialAd = mInterstitialAd;

        defineToolbarViews();
    }

    /**
     * initializeViews writes to the score text and health bar found here, so these lookups must
     * come before that call.
     */
    public void defineToolbarViews() {
        hit_count_tv = mActivity.findViewById(R.id.true_words_count_tv);
        fail_count_tv = mActivity.findViewById(R.id.wrong_words_count_tv);
        hint_count_tv = mActivity.findViewById(R.id.remaining_hint_count_tv);
        remaining_count_tv = mActivity.findViewById(R.id.remaining_words_count_tv);
        score_tv = mActivity.findViewById(R.id.score_tv);
        exercise_health_bar = mActivity.findViewById(R.id.exercise_health_bar);

        loadAnimations();

        definePauseMenu();

        initializeViews();
    }

    public RewardedVideoAd getRewardedVideoAd(){
        return this.rewardedAd;
    }

    private void loadAnimations(){
    }

    /**
     * Each of the four button ids must exist in the current layout, or the setText and
     * setOnClickListener calls fail on null.
     */
    private void definePauseMenu(){
        resume_button_pausemenu = mActivity.findViewById(R.id.resume_button_pausemenu);
        check_verse_button_pausemenu = mActivity.findViewById(R.id.check_verse_button_pausemenu);
        check_verse_button_pausemenu.setText(mActivity.getString(R.string.check_the_verse));
        restart_button_pausemenu = mActivity.findViewById(R.id.restart_button_pausemenu);
        exit_button_pausemenu = mActivity.findViewById(R.id.exit_button_pausemenu);
        resume_button_pausemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resume asks for no confirmation. It sets game_state back to 1, restarts the
                // countdown through the exercise setup, then closes the pause menu.
                exercise.game_state = 1;
                exercise.exerciseController.exerciseSetup.startCountDown();
                exercise.exerciseController.closePauseMenu();
            }
        });

        check_verse_button_pausemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key passed here must match one of the three keys checked in the yes handler;
                // with any other key, yes only closes the dialog.
                createAlertDialog("check_verse", mActivity.getString(R.string.ask_exit));
            }
        });

        restart_button_pausemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAlertDialog("restart", mActivity.getString(R.string.ask_restart));
            }
        });

        exit_button_pausemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAlertDialog("exit", mActivity.getString(R.string.ask_exit));
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. button_str chooses what yes
     * does: "check_verse" opens the verse info screen with the verse id, "restart" starts the same
     * exercise again from the current bundle, and "exit" hides the keyboard and goes to the
     * learning assistant.
     */
    public AlertDialog.Builder createAlertDialogBuilderForPauseMenu(
            final String button_str, String message) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(mActivity);
        alert_builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mActivity.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i;
                                if (button_str.equals("check_verse")) {
                                    i = new Intent(mActivity, InfoActivity.class);
                                    i.putExtra("verse_id",exercise.verse_id);
                                    i.putExtra("current_userLearningActivity",exercise.exerciseController.current_userLearningActivity);
                                    // This goes through passToAnotherActivity, so an ad may show
                                    // first. Restart below calls the helper directly and never
                                    // shows an ad.
                                    passToAnotherActivity(i);

                                } else if (button_str.equals("restart")) {
                                    new ChangeActivityHelper(mActivity).passToExerciseActivity(exercise.exerciseController.current_userLearningActivity, exercise.exerciseController.exerciseBundle);

                                } else if (button_str.equals("exit")) {
                                    Keyboard.hideKeyboard(mActivity);
                                    i = new Intent(mActivity, LearningAssistantActivity.class);
                                    i.putExtra("current_userLearningActivity",exercise.exerciseController.current_userLearningActivity);
                                    passToAnotherActivity(i);
                                }
                            }
                        })
                .setNegativeButton(mActivity.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No only closes the dialog and leaves the pause menu open.
                                dialog.dismiss();
                            }
                        });
        return alert_builder;
    }

    private void createAlertDialog(String button_str,String message) {
        // The dialog is shown before its views are looked up, because its message and button views
        // are created when it is shown; looked up earlier, they would be null.
        AlertDialog alert = createAlertDialogBuilderForPauseMenu(button_str, message).create();
        alert.show();

        TextView textView = alert.findViewById(android.R.id.message);
        Button btn1 = alert.findViewById(android.R.id.button1);
        Button btn2 = alert.findViewById(android.R.id.button2);

        int screenLayout = mActivity.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout, so the switch compares the size class
        // alone. Small and normal screens keep the theme's text sizes.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        // Enlarge the dialog text on large and extra-large screens
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textView.setTextSize(30);
                btn1.setTextSize(25);
                btn2.setTextSize(25);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textView.setTextSize(40);
                btn1.setTextSize(35);
                btn2.setTextSize(35);
                break;
        }


    }

    /**
     * The condition reads as (pro and ads not turned on) or no ad loaded. A pro user without ads
     * skips the ad, and every user skips it when none is loaded, so leaving never waits on a
     * missing ad. In each case the target starts and this activity finishes.
     */
    private void passToAnotherActivity(final Intent i){
        UserInformationHelper userbuyPROHelper = new UserInformationHelper(mActivity);

        if (userbuyPROHelper.isPro() && !userbuyPROHelper.areAdsOnForErnest() || !mInterstitialAd.isLoaded()) {
            mActivity.startActivity(i);
            mActivity.finish();
        } else {
            mInterstitialAd.show();
            // The target activity starts only once the user closes the ad.
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    mActivity.startActivity(i);
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Resets the score to five zeros and the health bar to 100. The bar's progress drawable is
     * tinted gray in the dark theme and red otherwise.
     */
    private void initializeViews(){
        score_tv.setText("00000");
        exercise_health_bar.setProgress(100);

        if(UIHelper.isDarkChosen(mActivity)){
            exercise_health_bar.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        } else {
            exercise_health_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }
}
