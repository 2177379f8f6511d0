/*
 * Chooses what the end-of-exercise popup offers next, from the finished exercise's stats and
 * bundle. A success level of 0 or -1 offers the same exercise again. Otherwise an all-verses
 * exercise (verse id "0") moves one difficulty level up, or at level 5 returns to the learning
 * assistant. Any other exercise moves on to the next practice in the user learning activity's
 * plan. Every path that stays on the screen ends in a NextExercisePopup built from the chosen
 * values.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseStatsBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;

import java.util.List;

public class NextPractice {
    Activity activity;
    Context context;

    public NextPractice(Activity activity, Context context){
        this.activity = activity;
        this.context = context;
    }
    public  void showNextExercisePopup(ExerciseStatsBundle exerciseStatsBundle, ExerciseBundle exerciseBundle, UserLearningActivity ula, Dialog dialog, InterstitialAd mInterstitialAd){
        int success_level = exerciseStatsBundle.getSuccess_level();
        int practice_id = exerciseBundle.getPractice_id();
        int practiceMode = exerciseBundle.getPracticeMode();
        int difficulty_level = exerciseBundle.getDifficulty_level();
        String verse_id = exerciseBundle.getVerse_id();

        // Success levels 0 and -1 both repeat the exercise with the same practice id, mode, level
        // and verses.
        if(success_level == 0 || success_level == -1){
            new NextExercisePopup(activity,context,dialog, practice_id, practiceMode, difficulty_level,
                    verse_id, mInterstitialAd, ula).showNextExercisePopup();
        }else {
            // The all-verses case is marked by the verse id string "0"; any other id, such as
            // "1,2", uses the plan.
            if(verse_id.equals("0")){
                showNEPForAllVerses(dialog,mInterstitialAd,difficulty_level,practice_id,practiceMode,verse_id,ula);
            } else {
                showNEPForVersesOtherThanAllVerses(dialog,mInterstitialAd,ula,difficulty_level);
            }
        }
    }

    public void showNEPForAllVerses(Dialog dialog, InterstitialAd mInterstitialAd, int difficulty_level,
                                    int practice_id, int practiceMode, String verse_id, UserLearningActivity ula){
        // At level 5 no higher level is offered. The screen goes to the learning assistant with
        // the current learning activity, and neither the popup nor an ad is shown.
        if(difficulty_level == 5){
            Intent i = new Intent(activity, LearningAssistantActivity.class);
            i.putExtra("current_userLearningActivity",ula);
            activity.startActivity(i);
            activity.finish();
        } else {
            // Level 0 stays 0 and any other level rises by one, so level 3 offers level 4. Level 5
            // never reaches this line.
            if(difficulty_level == 0) difficulty_level = 0;
            else  difficulty_level = difficulty_level + 1;

            new NextExercisePopup(activity,context,dialog, practice_id, practiceMode, difficulty_level,
                    verse_id, mInterstitialAd, ula).showNextExercisePopup();
        }
    }

    private void showNEPForVersesOtherThanAllVerses(Dialog dialog, InterstitialAd mInterstitialAd, UserLearningActivity currentActivity_userLearningActivity, int difficulty_level){
        // The exercise's level is used here only to decide whether the next practice becomes a
        // level-0 copy. The popup then takes that practice's own level, its exercise type as
        // practice id, its mode and its verses.
        Practice practice = getNextPractice(currentActivity_userLearningActivity, difficulty_level);

        String verse_id = createVerseIDFromPracticeArray(practice.getVerses_included());
        int practice_level = practice.getDifficulty_level();
        int practice_id = practice.getExercise_type();
        int practice_mode = practice.getMode();

        new NextExercisePopup(activity,context,dialog, practice_id, practice_mode, practice_level,
                verse_id, mInterstitialAd, currentActivity_userLearningActivity).showNextExercisePopup();
    }

    /**
     * Picks the practice after the last finished one and wraps round at the end. With 4 practices,
     * index 1 gives practice 2 and index 3 gives practice 0. Index 0 gives practice 0 until that
     * one (the first reading) is finished, then practice 1. The practice list must not be empty.
     */
    public Practice getNextPractice(UserLearningActivity  currentActivity_userLearningActivity, int practice_level){
        List<Practice> practices = currentActivity_userLearningActivity.getPractices();
        int last_finished_practice_index = currentActivity_userLearningActivity.getLast_finished_practice_index();

        Practice next_practice;

        if(last_finished_practice_index == 0 && practices.get(0).getIsFinished() == 0){
            next_practice = practices.get(0);
        }else{
            if(last_finished_practice_index >= (practices.size() - 1)){
                next_practice = practices.get(0);
            } else {
                next_practice = practices.get(last_finished_practice_index + 1);
            }
        }

        // After a customized one the step is offered at level 0 on a copy, so the ula's plan keeps its level.
        if(practice_level == 0){
            next_practice = new Practice(next_practice.getVerses_included(), 0, next_practice.getExercise_type(), next_practice.getMode(), next_practice.getIsFinished());
        }

        return next_practice;
    }

    /**
     * Joins the verse numbers with commas and no spaces, so [1, 2, 5] becomes "1,2,5".
     */
    private String createVerseIDFromPracticeArray(List<Integer> verses_array){
        String verse_id = "";

        for(int i =0; i<verses_array.size(); i++){
            if(i == (verses_array.size() - 1))    verse_id += String.valueOf(verses_array.get(i));
            else                                             verse_id += String.valueOf(verses_array.get(i)) + ",";
        }
        return verse_id;
    }
}
