/*
 * Hosts the review of mistakes from one exercise. A toolbar shows the exercise's health, score,
 * hits and fails, one fragment shows the mistakes for the exercise type, and buttons step between
 * mistakes or finish. The intent extras supply the mistake list, stats, exercise bundle and
 * learning activity. Practice id 1, 2 or 3 in the exercise bundle picks both the multiple-choice,
 * true/false or write fragment and the interstitial ad unit. The activity keeps the current
 * mistake index, updates the navigation buttons around it and pushes each change to the fragment;
 * continue, complete and back all open the same next-exercise popup.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseStatsBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.NextPractice;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;

import java.util.List;

public class MistakesActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Index into mistakeList of the mistake on screen. It starts at 0 as the field default and is
     * changed only by the previous and next handlers.
     */
    int current_mistake;
    List<Mistake> mistakeList;
    /**
     * Stats of the finished exercise, shown in the toolbar and passed on to the next-exercise
     * popup.
     */
    private ExerciseStatsBundle exerciseStatsBundle;
    private ExerciseBundle exerciseBundle;

    private UserLearningActivity current_userLearningActivity;
    /**
     * One dialog shared by the restart popup and the next-exercise popup; onDestroy dismisses it.
     */
    Dialog dialog;

    FloatingActionButton previous_mistake_button;
    FloatingActionButton next_mistake_button;
    FloatingActionButton complete_mistakes_button;

    TextView mistake_fails_count_tv;
    TextView mistake_hits_count_tv;
    TextView mistake_score_tv;
    ProgressBar mistake_exercise_health_bar;
    FloatingActionButton mistake_continue_button;
    private ImageView restart_exercise_imageView_inMistakes;

    InterstitialAd exercise_interstitialAd;
    RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistakes);
        // Order matters: define reads the exercise bundle, stats and mistake list loaded here, the
        // listeners need the views that define finds, and the fragment is added last.
        getVariablesFromBundle();
        define();
        setButtonClickListeners();
        setFragment();
    }

    private void getVariablesFromBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Reads the list through the intent rather than the bundle; both come from the same
            // extras.
            mistakeList = getIntent().getParcelableArrayListExtra("mistakeList");
            exerciseStatsBundle = (ExerciseStatsBundle) bundle.getSerializable("exerciseStatsBundle");
            exerciseBundle = (ExerciseBundle) bundle.getSerializable("exerciseBundle");
            current_userLearningActivity = (UserLearningActivity) bundle.getSerializable("current_userLearningActivity");
        }
    }

    private void defineAds(){
        rewardedAd = MobileAds.getRewardedVideoAdInstance(MistakesActivity.this);
        rewardedAd.setRewardedVideoAdListener(this);
        // Skips a new request when the rewarded instance already holds a loaded ad.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }
        exercise_interstitialAd = new InterstitialAd(getApplicationContext());
        // The interstitial is always created, but in this path only non-pro users get a unit id
        // and a load request.
        boolean is_pro = new UserInformationHelper(this).isPro();
        if(!is_pro){setAdUnitIds();}
    }
    public void setAdUnitIds(){
        String exercise_ad_unit_id = "";
        int practice_id = exerciseBundle.getPractice_id();
        // Practice ids map to ad units as 3 for write, 2 for true/false and 1 for multiple choice;
        // any other id leaves the unit id empty.
        if(practice_id == 3){
            exercise_ad_unit_id = "YOUR_WRITE_EXERCISE_AD_UNIT_ID";
        }else if(practice_id == 2){
            exercise_ad_unit_id = "YOUR_TF_EXERCISE_AD_UNIT_ID";
        }else if(practice_id == 1){
            exercise_ad_unit_id = "YOUR_MC_EXERCISE_AD_UNIT_ID";
        }
        // The unit id is set before loadAd, since the interstitial needs it to request an ad.
        exercise_interstitialAd.setAdUnitId(exercise_ad_unit_id);
        exercise_interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void defineViews(){
        defineToolbarViews();
        defineOtherViews();
    }
    private void defineToolbarViews(){
        mistake_score_tv = findViewById(R.id.mistake_score_tv);
        mistake_hits_count_tv = findViewById(R.id.mistake_hits_count_tv);
        mistake_fails_count_tv = findViewById(R.id.mistake_fails_count_tv);
        mistake_exercise_health_bar = findViewById(R.id.mistake_exercise_health_bar);
        mistake_continue_button = findViewById(R.id.mistake_continue_button);
        setToolbar();
    }
    private void setToolbar(){
        // Health is used directly as the bar's progress, and the color filter tints the progress
        // drawable red.
        mistake_exercise_health_bar.setProgress(exerciseStatsBundle.getHealth());
        mistake_exercise_health_bar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        mistake_score_tv.setText(getScoreText());
        mistake_hits_count_tv.setText(String.valueOf(exerciseStatsBundle.getHits_count()));
        mistake_fails_count_tv.setText(String.valueOf(exerciseStatsBundle.getFails_count()));
    }
    // Pads the score with leading zeros to five digits
    private String getScoreText(){
        int score_output_length = 5;
        int divider = 10;
        int score = exerciseStatsBundle.getScore();
        StringBuilder stringBuilder= new StringBuilder();
        // Counts the score's digits: 42 gives n = 2, so three zeros are added and the text is
        // "00042"; 0 counts as one digit and gives "00000". A score with more than five digits
        // gets no padding.
        int temp = score;
        int n = 0;
        do {
            temp=temp/divider;
            n++;
        } while(temp!=0);
        for(int i=0; i<score_output_length-n; i++)
            stringBuilder.append('0');

        return stringBuilder.toString() + exerciseStatsBundle.getScore();
    }
    private void defineOtherViews(){
        previous_mistake_button = findViewById(R.id.previous_mistake_button);
        next_mistake_button = findViewById(R.id.next_mistake_button);
        complete_mistakes_button = findViewById(R.id.complete_mistakes_button);
        restart_exercise_imageView_inMistakes = findViewById(R.id.restart_exercise_imageView_inMistakes);
        // Restarting opens NextExercisePopup with this exercise's practice id, mode, difficulty
        // and verse, plus the shared dialog and interstitial.
        restart_exercise_imageView_inMistakes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextExercisePopup nextExercisePopup = new NextExercisePopup(MistakesActivity.this, getApplicationContext(), dialog, exerciseBundle.getPractice_id(), exerciseBundle.getPracticeMode(), exerciseBundle.getDifficulty_level(), exerciseBundle.getVerse_id(), exercise_interstitialAd, current_userLearningActivity);
                nextExercisePopup.showNextExercisePopup();
            }
        });
    }
    private void setButtonClickListeners(){
        // Continue and complete both lead to the same popup, which also receives the stats.
        mistake_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextExercisePopupForMistakesActivity();
            }
        });

        complete_mistakes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextExercisePopupForMistakesActivity();
            }
        });
        previous_mistake_button.setOnClickListener(view1 -> onPreviousMistakeButtonClick());
        next_mistake_button.setOnClickListener(v -> onNextMistakeButtonClick());
    }
    private void hideOrShowMistakeNavigationButtons(){
        // Sets the buttons for the starting index 0: previous is hidden, and with a single mistake
        // next is hidden and complete shown at once.
        if(current_mistake == 0){previous_mistake_button.hide();}
        if(current_mistake == mistakeList.size() - 1){next_mistake_button.hide(); complete_mistakes_button.show();}
    }
    private void onPreviousMistakeButtonClick() {
        int prev_current_mistake = current_mistake;
        // With four mistakes, going back from 3 shows next and hides complete again, and going
        // back from 1 hides previous as index 0 is reached.
        if(current_mistake == mistakeList.size() - 1){ next_mistake_button.show(); complete_mistakes_button.hide();}
        if(current_mistake == 1){ previous_mistake_button.hide(); }
        // The guard keeps the index from dropping below 0.
        if(current_mistake != 0){ current_mistake--; }
        setCurrentMistakeInFragment(current_mistake, prev_current_mistake);
    }
    private void onNextMistakeButtonClick() {
        int prev_current_mistake = current_mistake;
        // With four mistakes, stepping from 2 to the last index 3 swaps next for complete, and
        // stepping away from 0 shows previous.
        if(current_mistake == mistakeList.size() - 2){ next_mistake_button.hide(); complete_mistakes_button.show(); }
        if(current_mistake == 0){ previous_mistake_button.show(); }
        // The guard stops the index at the last mistake.
        if(current_mistake != mistakeList.size() - 1){current_mistake++;}
        setCurrentMistakeInFragment(current_mistake, prev_current_mistake);
    }
    private void setCurrentMistakeInFragment(int current_mistake, int prev_current_mistake){
        int practice_id = exerciseBundle.getPractice_id();
        // Looks up whatever fragment setFragment placed in the container. Each cast below must
        // match the type chosen there for the same practice id, and the null checks cover a
        // fragment that is not attached yet.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mistakes_fragment);

        if(practice_id == 1){
            MCMistakesFragment mcMistakesFragment = ((MCMistakesFragment) fragment);
            if(mcMistakesFragment != null) {
                mcMistakesFragment.setCurrentMistake(current_mistake, prev_current_mistake);
            }
        }
        if(practice_id == 2){
            TFMistakesFragment tfMistakesFragment = ((TFMistakesFragment) fragment);
            if(tfMistakesFragment != null) {
                tfMistakesFragment.setCurrentMistake(current_mistake, prev_current_mistake);
            }
        }
        if(practice_id == 3){
            WriteMistakesFragment writeMistakesFragment = ((WriteMistakesFragment) fragment);
            if(writeMistakesFragment != null) {
                writeMistakesFragment.setCurrentMistake(current_mistake, prev_current_mistake);
            }
        }
    }

    private void define(){
        // Created before the views so that the restart listener and the popups have a dialog to
        // use.
        dialog = new Dialog(this);
        defineAds();
        defineViews();
        // Runs once views exist, setting the buttons for index 0.
        hideOrShowMistakeNavigationButtons();
    }
    private void setFragment(){
        // Uses the same practice-id mapping as setAdUnitIds, and each newInstance gets the same
        // list, learning activity and exercise bundle.
        int practice_id = exerciseBundle.getPractice_id();
        if(practice_id == 1){
            ChangeActivityHelper.passToNewFragment(MistakesActivity.this, R.id.mistakes_fragment, MCMistakesFragment.newInstance(mistakeList, current_userLearningActivity, exerciseBundle), "MCMistakesFragment");
        }
        if(practice_id == 2){
            ChangeActivityHelper.passToNewFragment(MistakesActivity.this, R.id.mistakes_fragment,TFMistakesFragment.newInstance(mistakeList, current_userLearningActivity, exerciseBundle), "TFMistakesFragment");
        }
        if(practice_id == 3){
            ChangeActivityHelper.passToNewFragment(MistakesActivity.this,R.id.mistakes_fragment , WriteMistakesFragment.newInstance(mistakeList, current_userLearningActivity, exerciseBundle), "WriteMistakesFragment");
        }
    }

    private void showNextExercisePopupForMistakesActivity(){
        NextPractice nextPractice = new NextPractice(MistakesActivity.this, getApplicationContext());
        // Hands over the stats, exercise, learning activity, shared dialog and interstitial so the
        // popup can show what comes next.
        nextPractice.showNextExercisePopup(exerciseStatsBundle, exerciseBundle, current_userLearningActivity, dialog, exercise_interstitialAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) { dialog.dismiss(); }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity directly; it opens the same
        // popup as continue and complete.
        showNextExercisePopupForMistakesActivity();
    }

    //RewardedAd Methods
    public RewardedVideoAd getRewardedAd() {
        // Gives other code the rewarded ad set up in defineAds; it is null until onCreate has run.
        return rewardedAd;
    }
    /**
     * None of the listener callbacks from here on take any action.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
    }
    @Override
    public void onRewardedVideoAdClosed() {
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdLoaded() {
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }
    @Override
    public void onRewardedVideoCompleted() {
    }
    @Override
    public void onRewardedVideoStarted() {
    }
}
