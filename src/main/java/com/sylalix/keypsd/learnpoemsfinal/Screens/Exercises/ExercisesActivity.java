/*
 * Hosts one exercise screen, choosing the chosen, tap-first-letter or write fragment from the
 * practice_id in the intent's ExerciseBundle. The user's learning record travels with it. Non-pro
 * users lose one stored exercise right each time the activity is created. The running fragment
 * hands its Exercise back through onDataPass, and pause, back, destroy and the ad getters reach
 * the controller, countdown, dialog and ads through that reference. While the result screen is
 * shown, pausing is skipped and back moves on to the next exercise.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.AlertDialogs.CustomDialog;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Keyboard;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments.ChooseAndMemorizeFragment;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments.TapFirstLetterFragment;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments.WriteAndMemorizeFragment;

public class ExercisesActivity extends AppCompatActivity implements RewardedVideoAdListener, OnDataPass {
    /**
     * Taken from the intent and passed both to the exercise fragments and to the exit dialog.
     */
    UserLearningActivity current_userLearningActivity;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    ExerciseBundle exerciseBundle;
    FirebaseUser fUser;
    /**
     * Null until a fragment calls onDataPass; the pause, destroy and ad-getter paths check it and
     * its nested controller and setup before use.
     */
    Exercise exercise;

    @Override
    public void onDataPass(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UIHelper.isDarkChosen(this)) {
            setContentView(R.layout.activity_exercises2_dark);
            UIHelper.setStatusBarColor(this, R.color.Black);
        } else {
            setContentView(R.layout.activity_exercises2);
        }

        // This runs on every creation, including recreation with saved state.
        if (!new UserInformationHelper(this).isPro()) {
            decreaseExerciseRightsByOne();
        }

        fUser = FirebaseAuth.getInstance().getCurrentUser();


        current_userLearningActivity = (UserLearningActivity) getIntent().getSerializableExtra(
                "current_userLearningActivity");
        exerciseBundle = null;
        if (getIntent().getExtras() != null)
            exerciseBundle = (ExerciseBundle) getIntent().getExtras().getSerializable("exerciseBundle");


        mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        // The intent must carry an exerciseBundle, because its practice_id is read without a null
        // check.
        int practice_id = exerciseBundle.getPractice_id();

        // Fragments are added only on first creation, since after recreation the fragment manager
        // restores them under the same tags that onBackPressed and onPause look up.
        if (savedInstanceState == null) {
            // Only practice_id 1, 2 and 3 add a fragment; any other value leaves the container
            // empty.
            if (practice_id == 1) {
                ChangeActivityHelper.
                        passToNewFragment(this,
                                R.id.fragmentLayoutPractices,
                                ChooseAndMemorizeFragment.newInstance(current_userLearningActivity, exerciseBundle),
                                "ChooseAndMemorizeFragment");
            }

            if (practice_id == 2) {
                ChangeActivityHelper.
                        passToNewFragment(this,
                                R.id.fragmentLayoutPractices,
                                TapFirstLetterFragment.newInstance(current_userLearningActivity, exerciseBundle),
                                "TapFirstLetterFragment");
            }

            if (practice_id == 3) {
                ChangeActivityHelper.passToNewFragment(this,
                        R.id.fragmentLayoutPractices,
                        WriteAndMemorizeFragment.newInstance(current_userLearningActivity, exerciseBundle),
                        "WriteAndMemorizeFragment");
            }
        }


    }

    /**
     * Reads the count with a default of 20 when it was never stored, subtracts one and commits
     * synchronously, so a first run stores 19. It uses its own editor rather than the prefsEditor
     * field.
     */
    private void decreaseExerciseRightsByOne() {
        SharedPreferences sp = getSharedPreferences("SP_name", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        int available_exercise_right = sp.getInt("remaining_exercise_right", 20);
        available_exercise_right -= 1;
        ed.putInt("remaining_exercise_right", available_exercise_right);
        ed.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("ResultFragment");
        boolean isAnyFragmentOnAction = false;

        // A visible result screen means no exercise is running, so there is no countdown to stop
        // or pause menu to open.
        if (resultFragment != null && resultFragment.isVisible())
            isAnyFragmentOnAction = true;

        if (exercise != null && exercise.exerciseController != null && exercise.exerciseController.exerciseSetup != null) {
            if (!isAnyFragmentOnAction) {
                exercise.exerciseController.exerciseSetup.stopCountDown();
                exercise.exerciseController.openPauseMenu();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller's dialog is dismissed here so it does not outlive the activity's window.
        Keyboard.hideKeyboard(this);

        if (exercise != null && exercise.exerciseController != null && exercise.exerciseController.dialog != null) {
            exercise.exerciseController.dialog.dismiss();
        }

        findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.GONE);
    }

    /**
     * While any of the three exercise fragments is visible, back asks through CustomDialog whether
     * to exit, passing the interstitial ad. Otherwise it lets the result screen move on to the
     * next exercise.
     */
    @Override
    public void onBackPressed() {
        ChooseAndMemorizeFragment chooseAndMemorizeFragment = (ChooseAndMemorizeFragment) getSupportFragmentManager().findFragmentByTag("ChooseAndMemorizeFragment");
        TapFirstLetterFragment tapFirstLetterFragment = (TapFirstLetterFragment) getSupportFragmentManager().findFragmentByTag("TapFirstLetterFragment");
        WriteAndMemorizeFragment writeAndMemorizeFragment = (WriteAndMemorizeFragment) getSupportFragmentManager().findFragmentByTag("WriteAndMemorizeFragment");
        ResultFragment resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("ResultFragment");

        if ((chooseAndMemorizeFragment != null && chooseAndMemorizeFragment.isVisible())
                || (tapFirstLetterFragment != null && tapFirstLetterFragment.isVisible())
                || (writeAndMemorizeFragment != null && writeAndMemorizeFragment.isVisible())
        ) {
            String finishActivityMessage = getString(R.string.ask_exit);
            new CustomDialog(current_userLearningActivity).makeDialog(this, getApplicationContext(),
                    finishActivityMessage, exercise.exerciseController.exerciseSetup.mInterstitialAd, "ExercisesActivity");
        } else
            resultFragment.passToNewExercise();
    }

    /**
     * Returns null unless the exercise, its controller and its setup all exist and a rewarded ad
     * is set.
     */
    public RewardedVideoAd getRewardedAd() {
        RewardedVideoAd rewardedAd = null;
        if (exercise != null && exercise.exerciseController != null && exercise.exerciseController.exerciseSetup != null) {
            if (exercise.exerciseController.exerciseSetup.rewardedAd != null)
                rewardedAd = exercise.exerciseController.exerciseSetup.rewardedAd;
        }
        return rewardedAd;
    }

    /**
     * Returns null unless the exercise, its controller and its setup exist; the interstitial is
     * returned only when the rewarded ad is also set.
     */
    public InterstitialAd getInterstitialAd() {
        InterstitialAd interstitialAd = null;
        if (exercise != null && exercise.exerciseController != null && exercise.exerciseController.exerciseSetup != null) {
            if (exercise.exerciseController.exerciseSetup.rewardedAd != null)
                interstitialAd = exercise.exerciseController.exerciseSetup.mInterstitialAd;
        }
        return interstitialAd;
    }

    /**
     * None of the rewarded-video callbacks in this activity take any action.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
