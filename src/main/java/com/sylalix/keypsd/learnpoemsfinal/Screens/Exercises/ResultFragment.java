/*
 * Shows the result screen after an exercise. It first loads the stats, exercise, learning activity
 * and mistake list from saved state or from the fragment arguments. It then fills the star rating,
 * headline, message and hero image from the success level. onCreateView runs a fixed chain: load
 * data, bind views and read score and level, start animations, set fonts, fill the UI, then wire
 * the buttons. Each step uses fields set by the steps before it. The buttons open the mistakes
 * screen, open a next-exercise popup, or show a rewarded ad taken from the host ExercisesActivity,
 * and the one shared Dialog is dismissed in onDestroy.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseStatsBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.NextPractice;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes.MistakesActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the rewarded-video listener, but every callback below has an empty body, so ad events
 * change nothing on this screen.
 */
public class ResultFragment extends Fragment implements RewardedVideoAdListener {

    private Button button_continue,button_see_mistakes,watch_ad_pro_button;
    private ImageView charPlace;
    private ImageView icSprite;
    private ImageView restart_exercise_imageView;
    private RatingBar resultStars;
    private TextView resultText;
    private TextView title_stars;
    private Animation animsprite;


    //OBJECTS

    private ExerciseBundle exerciseBundle;
    private List<Mistake> mistakeList;
    private ExerciseStatsBundle exerciseStatsBundle;
    private UserLearningActivity current_userLearningActivity;
    /**
     * Created once in defineVariables and handed to both next-exercise popups, so they reuse one
     * Dialog that onDestroy can close.
     */
    private Dialog dialog;

    //VARIABLES

    private int score,success_level;

    //OTHER

    private Context mContext;
    /**
     * Set in onAttach only when the context is an Activity; otherwise mActivity and mContext both
     * stay null.
     */
    private Activity mActivity;
    private View view;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity = (Activity) context;
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exercise_result, container, false);
        // Order matters: defineVariables reads exerciseStatsBundle and mistakeList, so data must
        // load first. makeAnimations must run before setUIBySuccesLevel, because the latter
        // restarts the animsprite field that makeAnimations loads.
        getExerciseObject(savedInstanceState);
        define();
        makeAnimations();
        setTypefaces();
        setUIBySuccesLevel();
        setButtonClickListeners();
        return view;
    }

    /**
     * Saved state wins over arguments, so a recreated fragment gets back the values it saved, not
     * the ones it was first built with. Both sources use the same four keys as newInstance and
     * onSaveInstanceState. If neither exists, all four fields stay null.
     */
    private void getExerciseObject(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            exerciseStatsBundle = (ExerciseStatsBundle) savedInstanceState.getSerializable("exerciseStatsBundle");
            exerciseBundle = (ExerciseBundle) savedInstanceState.getSerializable("exerciseBundle");
            current_userLearningActivity = (UserLearningActivity) savedInstanceState.getSerializable("current_userLearningActivity");
            mistakeList = savedInstanceState.getParcelableArrayList("mistakeList");
        }else {
            if (getArguments() != null){
                exerciseStatsBundle = (ExerciseStatsBundle) getArguments().getSerializable("exerciseStatsBundle");
                exerciseBundle = (ExerciseBundle) getArguments().getSerializable("exerciseBundle");
                current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
                mistakeList = getArguments().getParcelableArrayList("mistakeList");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("exerciseStatsBundle",exerciseStatsBundle);
        outState.putSerializable("exerciseBundle",exerciseBundle);
        outState.putSerializable("current_userLearningActivity",current_userLearningActivity);
        // The raw ArrayList cast requires mistakeList to be an ArrayList at runtime; newInstance,
        // the mistakes intent and this method all rely on it.
        outState.putParcelableArrayList("mistakeList",(ArrayList)mistakeList);
    }

    private void define(){
        defineViews();
        defineVariables();
    }

    private void defineViews(){

        // The toolbar belongs to the host activity's layout, not this fragment's view, so it is
        // looked up on mActivity and hidden while the result shows.
        Toolbar toolbar = mActivity.findViewById(R.id.exercise_toolbar);
        toolbar.setVisibility(View.GONE);

        title_stars = view.findViewById(R.id.title_stars);
        resultText = view.findViewById(R.id.resultText);
        button_continue = view.findViewById(R.id.button_continue);
        charPlace = view.findViewById(R.id.charPlace);
        icSprite = view.findViewById(R.id.icSprite);
        resultStars = view.findViewById(R.id.resultStars);
        button_see_mistakes = view.findViewById(R.id.button_see_mistakes);
        watch_ad_pro_button = view.findViewById(R.id.watch_ad_pro_button);
        restart_exercise_imageView = view.findViewById(R.id.restart_exercise_imageView);
    }

    private void defineVariables(){
        dialog = new Dialog(mActivity);
        success_level = exerciseStatsBundle.getSuccess_level();
        score = exerciseStatsBundle.getScore();

        // An empty mistake list hides the mistakes button, since there is nothing to review.
        if (mistakeList.size() == 0){
            button_see_mistakes.setVisibility(View.GONE);
        }
    }

    private void makeAnimations() {
        Animation animchar = AnimationUtils.loadAnimation(mContext, R.anim.charanim);
        // Kept in a field, unlike the other two animations, so setUIBySuccesLevel can start it
        // again when the level is 3 or more.
        animsprite = AnimationUtils.loadAnimation(mContext, R.anim.animsprite);
        Animation animbutton = AnimationUtils.loadAnimation(mContext, R.anim.button_anim);
        charPlace.startAnimation(animchar);
        icSprite.startAnimation(animsprite);
        // One Animation instance drives both buttons, so they animate together.
        button_see_mistakes.startAnimation(animbutton);
        button_continue.startAnimation(animbutton);
    }

    private void setTypefaces(){

        Typeface type=Typeface.createFromAsset(mActivity.getAssets(),"fonts/MR.ttf");
        Typeface typemm=Typeface.createFromAsset(mActivity.getAssets(),"fonts/MM.ttf");
        title_stars.setTypeface(type);
        resultText.setTypeface(typemm);
        button_see_mistakes.setTypeface(typemm);
        button_continue.setTypeface(typemm);
    }

    private void setButtonClickListeners(){

        //Mistakes Listener
        button_see_mistakes.setOnClickListener(v -> {
            Intent mistakesIntent = new Intent(mActivity, MistakesActivity.class);
            // The extras use the same keys this fragment reads, so the mistakes screen gets the
            // full exercise context. finish() then closes the host activity, and Back does not
            // return to this result.
            mistakesIntent.putParcelableArrayListExtra("mistakeList",(ArrayList)mistakeList);
            mistakesIntent.putExtra("exerciseStatsBundle",exerciseStatsBundle);
            mistakesIntent.putExtra("exerciseBundle",exerciseBundle);
            mistakesIntent.putExtra("current_userLearningActivity",current_userLearningActivity);
            startActivity(mistakesIntent);
            mActivity.finish();
        });

        //Continue button
        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passToNewExercise();
            }
        });

        //Rewarded Ad configuration
        RewardedVideoAd rewardedVideoAd = null;
        // The ad is fetched and the button kept visible only when isErnest() is true. If it is
        // true but the host is not an ExercisesActivity, the ad stays null and a click shows the
        // rewarded_cant_load toast.
        if (new UserInformationHelper(mActivity).isErnest()){
            if (mActivity != null && mActivity instanceof ExercisesActivity){
                ExercisesActivity activity = ((ExercisesActivity)mActivity);
                rewardedVideoAd =  activity.getRewardedAd();
            }
        }else{
            watch_ad_pro_button.setVisibility(View.GONE);
        }

        //Rewarded Ad Listener
        final RewardedVideoAd finalRewardedVideoAd = rewardedVideoAd;
        // rewardedVideoAd is reassigned above, so the lambda captures the effectively final copy.
        // show() is only called once the ad reports isLoaded().
        watch_ad_pro_button.setOnClickListener(v -> {
            if(finalRewardedVideoAd !=null && finalRewardedVideoAd.isLoaded()){
                finalRewardedVideoAd.show();
            }else {
                UIHelper.showToast(mActivity,mActivity,mActivity.getString(R.string.rewarded_cant_load));
            }
        });

        //Next Exercise Popup
        restart_exercise_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAd interstitialAd = null;
                if (mActivity != null){
                    // The cast is unconditional, so this requires the host to be an
                    // ExercisesActivity; a null interstitialAd is passed on when mActivity is
                    // null.
                    final ExercisesActivity activity = ((ExercisesActivity)mActivity);
                    interstitialAd = activity.getInterstitialAd();
                }
                // Passes the practice id, mode, difficulty and verse id from the current exercise,
                // along with the shared dialog and the interstitial, so the popup can offer the
                // next or repeated exercise.
                NextExercisePopup nextExercisePopup = new NextExercisePopup(mActivity,mContext,dialog,
                        exerciseBundle.getPractice_id(), exerciseBundle.getPracticeMode(),
                        exerciseBundle.getDifficulty_level(), exerciseBundle.getVerse_id(),interstitialAd,
                        current_userLearningActivity);
                nextExercisePopup.showNextExercisePopup();
            }
        });

    }

    private void setUIBySuccesLevel(){

        // Level 0 shows the fail message in place of a score. Any other level shows the your_score
        // text with the score appended, for example your_score followed by 80.
        if (success_level == 0){
            title_stars.setText(getString(R.string.fail_message));
        }else{
            String stars_msg = getString(R.string.your_score) + score;
            title_stars.setText(stars_msg);
        }
        int heroImage = getHeroImage();
        String msg = getResultText();
        // The level is used directly as the star count, so level 4 shows four stars.
        resultStars.setRating(success_level);

        charPlace.setImageResource(heroImage);
        resultText.setText(msg);

        //LEVEL 3 HERO EFFECT
        int visibility = 0;
        // The int is used as an alpha. Levels 3 to 5 fade the sprite in to 1 over 500 ms, and
        // lower levels fade it to 0.
        if (success_level >= 3){
            visibility = 1;
        }
        icSprite.animate().alpha(visibility).setDuration(500).start();
        // Starts the sprite animation again only when the sprite is being shown.
        if (visibility == 1) {icSprite.startAnimation(animsprite);}
    }

    /**
     * Called by the continue button. It hands the stats, exercise, activity, shared dialog and
     * interstitial to NextPractice, which shows the follow-up popup.
     */
    public void passToNewExercise(){
        NextPractice nextPractice = new NextPractice(mActivity,mContext);
        InterstitialAd interstitialAd = null;
        if (mActivity != null){
            final ExercisesActivity activity = ((ExercisesActivity)mActivity);
            interstitialAd = activity.getInterstitialAd();
        }
        nextPractice.showNextExercisePopup(
                exerciseStatsBundle,
                exerciseBundle,
                current_userLearningActivity,
                dialog,
                interstitialAd);
    }

    /**
     * Levels 1 and 2, and any level outside 1 to 5 such as 0, keep the iconestar default. Level 3
     * gives icthreestar, and levels 4 and 5 show the hero the user picked.
     */
    private int getHeroImage() {
        int resultImage = R.drawable.iconestar;

        switch (success_level) {
            case 1:
                resultImage = R.drawable.iconestar;
                break;
            case 2:
                resultImage = R.drawable.iconestar;
                break;
            case 3:
                resultImage = R.drawable.icthreestar;
                break;
            case 4:
                resultImage = getSelectedHero();
                break;
            case 5:
                resultImage = getSelectedHero();
                break;
        }

        return resultImage;
    }

    /**
     * Reads selected_hero from the SP_name preferences, defaulting to 0. Values 1 to 10 map to
     * hero1 to hero10, for example 7 gives hero7. 0, and any other value, give icfivestar.
     */
    private int getSelectedHero() {
        int resultImage;
        SharedPreferences sp = mActivity.getSharedPreferences("SP_name", Activity
                .MODE_PRIVATE);
        int selected_hero = sp.getInt("selected_hero", 0);
        switch (selected_hero) {
            case 0:
                resultImage = R.drawable.icfivestar;
                break;
            case 1:
                resultImage = R.drawable.hero1;
                break;
            case 2:
                resultImage = R.drawable.hero2;
                break;
            case 3:
                resultImage = R.drawable.hero3;
                break;
            case 4:
                resultImage = R.drawable.hero4;
                break;
            case 5:
                resultImage = R.drawable.hero5;
                break;
            case 6:
                resultImage = R.drawable.hero6;
                break;
            case 7:
                resultImage = R.drawable.hero7;
                break;
            case 8:
                resultImage = R.drawable.hero8;
                break;
            case 9:
                resultImage = R.drawable.hero9;
                break;
            case 10:
                resultImage = R.drawable.hero10;
                break;
            default:
                resultImage = R.drawable.icfivestar;
                break;
        }
        return resultImage;
    }

    /**
     * Levels 1 to 5 each get their own message. Level 0, and any other value, give fail_message,
     * which matches the headline set for level 0.
     */
    private String getResultText() {
        String resultMessage;
        switch (success_level) {
            case 1:
                resultMessage = getString(R.string.not_good_enough);
                break;
            case 2:
                resultMessage = getString(R.string.need_to_work);
                break;
            case 3:
                resultMessage = getString(R.string.can_do_better);
                break;
            case 4:
                resultMessage = getString(R.string.close_to_perfect);
                break;
            case 5:
                resultMessage = getString(R.string.perfect);
                break;
            default:
                resultMessage = getString(R.string.fail_message);
                break;
        }
        return resultMessage;
    }
    //Lifecycles
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any popup still showing on the shared dialog when the fragment is destroyed.
        if (dialog != null) dialog.dismiss();
    }

    //Rewarded Ads methods
    @Override public void onRewardedVideoAdLoaded() {}
    @Override public void onRewardedVideoAdOpened() {}
    @Override public void onRewardedVideoStarted() {}
    @Override public void onRewardedVideoAdClosed() {}
    @Override public void onRewarded(RewardItem rewardItem) {}
    @Override public void onRewardedVideoAdLeftApplication() {}
    @Override public void onRewardedVideoAdFailedToLoad(int i) {}
    @Override public void onRewardedVideoCompleted() {}

    /**
     * Stores the four objects under the keys that getExerciseObject reads. Because they are set as
     * arguments, the framework keeps them when it recreates the fragment. mistakeList must be an
     * ArrayList for the cast.
     */
    public static ResultFragment newInstance(ExerciseStatsBundle exerciseStatsBundle, ExerciseBundle exerciseBundle, UserLearningActivity userLearningActivity, List<Mistake> mistakeList) {
        Bundle args = new Bundle();
        args.putSerializable("exerciseStatsBundle",exerciseStatsBundle);
        args.putSerializable("exerciseBundle",exerciseBundle);
        args.putSerializable("current_userLearningActivity",userLearningActivity);
        args.putParcelableArrayList("mistakeList",(ArrayList)mistakeList);

        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
