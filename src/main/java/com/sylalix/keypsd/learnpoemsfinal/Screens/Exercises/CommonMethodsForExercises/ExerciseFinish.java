/*
 * Ends an exercise run. A failed run plays a cross animation and then opens the result screen. A
 * passed run turns the score into a success level and marks the matching practice finished. It
 * then rewrites the progress and star digit strings of the user's learning activity, saves that
 * activity to shared preferences, opens the result screen and adds the score to the user's totals.
 * finishExercise is the entry point, and it acts only while game_state is 1. progress_str and
 * progress_stars_str are loaded in onSuccess, and the methods that read and rebuild them must run
 * after that.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseStatsBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ResultFragment;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.PositivePopup;

import java.io.Serializable;
import java.util.List;

public class ExerciseFinish implements Serializable {
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;

    FragmentActivity activity;
    Exercise exercise;
    ExerciseSetup exerciseSetup;
    List<Practice> practices;
    String progress_str;
    String progress_stars_str;

    /**
     * -1 marks a failed run; any other value takes the success path.
     */
    int result;
    /**
     * Set in writeSuccess when the last practice of the list was already finished before this run;
     * passed on to the positive popup.
     */
    boolean content_already_finished;
    /**
     * Set in writeSuccess when the single selected verse already had a '1' in progress_str; it
     * stops the positive popup from showing again.
     */
    boolean verse_already_finished;

    public ExerciseFinish() {
    }

    public ExerciseFinish(ExerciseSetup exerciseSetup, Exercise exercise, int result) {
        this.exerciseSetup = exerciseSetup;
        this.exercise = exercise;
        // The cast needs the controller's activity to be a FragmentActivity, since the result
        // screen is swapped in as a fragment on it.
        this.activity = (FragmentActivity) exercise.exerciseController.activity;
        this.practices = exercise.exerciseController.current_userLearningActivity.getPractices();
        this.result = result;
        mPrefs = activity.getSharedPreferences("SP_name",Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
    }

    private void onFailExercise() {
        // A failed run always reports success level 0 in the stats bundle.
        exercise.success_level = 0;

        exercise.exerciseController.lottieAnimationView.setAnimation(R.raw.cross_anim);
        exercise.exerciseController.lottie_layout_exercise.setVisibility(View.VISIBLE);
        exercise.exerciseController.lottieAnimationView.playAnimation();
        // Once the cross animation ends, the overlay is hidden, the exercise progress bar layout
        // is shown, the keyboard is closed and the result screen is built.
        exercise.exerciseController.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                exercise.exerciseController.lottie_layout_exercise.setVisibility(View.GONE);
                activity.findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.VISIBLE);

                Keyboard.hideKeyboard(activity);

                Thread myThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        passToResultFragment();
                    }
                });
                myThread.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Each edit text is worth 10 points, and every threshold is truncated to an int. With 7 edit
     * texts the total is 70 and the cut-offs are 66, 63, 56 and 49, so a score of 64 gives level 4
     * and 48 gives level 1. With 0 edit texts all cut-offs are 0, so any non-negative score gives
     * level 5.
     */
    private int findSuccessLevel(int editTextCount, int score) {
        int successLevel;
        int total_possible_score = editTextCount * 10;
        if(score >= (int)(total_possible_score * 0.95)) {
            successLevel = 5;
        }
        else if(score >= (int)(total_possible_score * 0.90)) {
            successLevel = 4;
        }
        else if(score >= (int)(total_possible_score * 0.80)) {
            successLevel = 3;
        }
        else if(score >= (int)(total_possible_score * 0.70)) {
            successLevel = 2;
        }
        else {
            successLevel = 1;
        }
        return successLevel;
    }

    /**
     * progress_str holds one digit per verse index. The digit at mtcv_index becomes 1 and the
     * others are copied through, so "0100" with index 2 becomes "0110". An index outside the
     * string changes nothing. The rebuilt string is then pushed to the learning activity.
     */
    public void editProgressString(int mtcv_index){ //for each selected mtcv
        int[] progress = new int[this.progress_str.length()];
        for(int i = 0; i <= this.progress_str.length() - 1; i++){
            if(i == mtcv_index) progress[i] = 1;
            else {
                progress[i] = Character.getNumericValue(this.progress_str.charAt(i));
            }
        }

        this.progress_str = "";
        for (int i = 0; i < progress.length; i++)
            this.progress_str += progress[i];

        exercise.exerciseController.current_userLearningActivity.setProgress_str(progress_str);
    }

    /**
     * Each index owns five digits in progress_stars_str, and the slot is mtcv_index * 5 + mode -
     * 1. For example, index 2 with mode 3 writes slot 12. Mode 0 writes nothing. successLevel must
     * be a single digit, or the string grows.
     */
    public void editStarsString(int mtcv_index, int mode, int successLevel){ //for each selected mtcv
        int[] progress_stars = new int[this.progress_stars_str.length()];

        //five star slots per mtcv
        for(int i = 0; i < this.progress_stars_str.length(); i++){
            if(mode != 0 && i == mtcv_index * 5 + mode - 1) { //mode 1-->index 0, mode 2-->index 1 (customize, mode 0, has no slot)
                progress_stars[i] = successLevel;
            }
            else progress_stars[i] = Character.getNumericValue(this.progress_stars_str.charAt(i));
        }

        this.progress_stars_str = "";
        for (int i = 0; i < progress_stars.length; i++)
            this.progress_stars_str += progress_stars[i];

        // The learning activity only gets the new string here; it is saved later by writeSuccess
        // or markThisExerciseAsDone.
        exercise.exerciseController.current_userLearningActivity.setProgress_stars_str(progress_stars_str);
    }

    /**
     * Only difficulty 5 touches progress_str, while stars are written at every difficulty. Both
     * apply only when exactly one verse was selected. The learning activity is saved to shared
     * preferences at the end.
     */
    private void writeSuccess() {
        String[] selected_verse_index_array = exercise.exerciseController.exerciseSetup.verse_ids;
        if(exercise.difficulty_level == 5){
            // Requires a non-empty practice list; only the last practice's finished flag is
            // checked.
            if(practices.get(practices.size() - 1).getIsFinished() == 1)
                content_already_finished = true;
            if(selected_verse_index_array.length == 1){
                //each selected verse index must be same in progress string
                if(progress_str.charAt(Integer.parseInt(selected_verse_index_array[0])) == '1'){
                    verse_already_finished = true;
                }
                else {
                    editProgressString(Integer.parseInt(selected_verse_index_array[0]));
                }
            }
        }

        //stars
        if(selected_verse_index_array.length == 1){
            editStarsString(Integer.parseInt(selected_verse_index_array[0]), exercise.difficulty_level, exercise.success_level);
        }

        exercise.exerciseController.current_userLearningActivity.setProgress_str(progress_str);
        exercise.exerciseController.current_userLearningActivity.setProgress_stars_str(progress_stars_str);

        UserInformationHelper myUserInfo = new UserInformationHelper(activity);
        myUserInfo.updateUserLearningActivityInSharedPref(exercise.exerciseController.current_userLearningActivity);
    }

    /**
     * Walks the practices in order and stops at the first one that matches this run, setting its
     * isFinished to 1. next_practice_index ends as the number of practices before the match, or
     * the list size when nothing matched. The method then credits related verse indexes and saves
     * the learning activity.
     */
    private void markThisExerciseAsDone() {
        boolean this_practice_finish_value_already_1 = false;
        boolean successForThisPractice = false;

        int next_practice_index = 0; //index of the next practice which should be opened.

        //find the next practice according to current game result
        for (Practice practice : practices) {
            Log.i( "here_we_come", practice.toString());
            // Practices with difficulty -1 are never matched, but they still count towards the
            // index.
            if (practice.getDifficulty_level() == -1) {
                next_practice_index++;
                continue;
            }

            String practice_mtcv_indexes = "";
            for (int i = 0; i < practice.getVerses_included().size(); i++) {
                if(i == practice.getVerses_included().size() - 1)
                    practice_mtcv_indexes += String.valueOf(practice.getVerses_included().get(i));
                else
                    practice_mtcv_indexes += String.valueOf(practice.getVerses_included().get(i)) + ",";
            }

            int practice_verse_count = exercise.exerciseController.current_userLearningActivity.getVerse_count();

            // A match needs the practice's comma-joined verse list to equal exercise.verse_id.
            // With a two-verse content, "0" and "1" also match each other, so a practice on [0]
            // matches a run on verse "1".
            successForThisPractice =
                    practice_mtcv_indexes.equals(exercise.verse_id) ||
                            practice_verse_count == 2 && (practice_mtcv_indexes.equals("0") && exercise.verse_id.equals("1") ||
                                    practice_mtcv_indexes.equals("1") && exercise.verse_id.equals("0"));

            if(successForThisPractice){
                // A multi-verse practice that does not contain the content's last verse index
                // matches at any difficulty. Otherwise the difficulties must be equal, except that
                // a level-1 practice also accepts a level-0 run.
                if(practice_mtcv_indexes.contains(",")
                        && !practice_mtcv_indexes.contains("" + (exercise.exerciseController.exerciseSetup.content_verses.length - 1)))
                    successForThisPractice = true;
                else
                    successForThisPractice = practice.getDifficulty_level() == exercise.difficulty_level;

                if(practice.getDifficulty_level() == 1 && exercise.difficulty_level == 0)
                    successForThisPractice = true;
            }

            //multiple verses ending with the same verse index, at the same difficulty
            if(exercise.verse_id.contains(",") && practice_mtcv_indexes.contains(",")
                && practice_mtcv_indexes.substring(practice_mtcv_indexes.lastIndexOf(","))
                    .equals(exercise.verse_id.substring(exercise.verse_id.lastIndexOf(",")))
                && practice.getDifficulty_level() == exercise.difficulty_level)
                successForThisPractice = true;

            if (successForThisPractice) {
                if (practice.getIsFinished() == 1) {
                    this_practice_finish_value_already_1 = true;
                    break;
                }
                practice.setIsFinished(1);
                break;
            } else {
                next_practice_index += 1;
            }
        }


        int practice_verse_count = exercise.exerciseController.current_userLearningActivity.getVerse_count();

        //Multiple verses in a single content
        if(exercise.verse_id.contains(",")){
            String[] verse_ids = exercise.verse_id.split(",");
            int verse_id_count = verse_ids.length;
            if(verse_id_count + 1 == practice_verse_count) {
                editStarsString(0, exercise.difficulty_level, exercise.success_level);

                if(exercise.difficulty_level == 5){
                    editProgressString(0);
                }
            }
        }

        //multiple verses belongs to the same content
        if(practice_verse_count == 2){
            if(exercise.verse_id.equals("0")) {
                if(exercise.difficulty_level == 5) editProgressString(1);
                editStarsString(1, exercise.difficulty_level, exercise.success_level);
            }
            else if(exercise.verse_id.equals("1")){
                if(exercise.difficulty_level == 5) editProgressString(0);
                editStarsString(0, exercise.difficulty_level, exercise.success_level);
            }
        }


        exercise.exerciseController.current_userLearningActivity.setPractices(practices);

        // Only a matched step moves the route on: size (no match) would send it back to step 0.
        if (next_practice_index != practices.size()) {
            exercise.exerciseController.current_userLearningActivity.setLast_finished_practice_index(next_practice_index);
        }

        UserInformationHelper myUserInfo = new UserInformationHelper(activity);
        myUserInfo.updateUserLearningActivityInSharedPref(exercise.exerciseController.current_userLearningActivity);
    }

    /**
     * Packs the run's statistics and identity into bundles and replaces the contents of
     * fragmentLayoutPractices with a ResultFragment that also gets the updated learning activity
     * and the mistake list.
     */
    private void passToResultFragment() {
        ExerciseStatsBundle exerciseStatsBundle = new ExerciseStatsBundle(exercise.score, exercise.health,
                exercise.hit_count, exercise.fail_count, exercise.success_level);

        ExerciseBundle exerciseBundle = new ExerciseBundle(exercise.verse_id,
                exercise.difficulty_level, exercise.practice_id, exercise.practice_mode);

        // It must be final so that the anonymous Runnable below can capture it.
        final int verse_count = exercise.exerciseController.current_userLearningActivity.getVerse_count();

        // The positive popup shows only for a difficulty-5 run that did not fail and whose verse
        // was not already finished. It is posted to the UI thread through runOnUiThread.
        if (exercise.difficulty_level == 5 && !verse_already_finished && result != -1) { //if difficulty is 5
            Thread mShowPopup = new Thread() {
                @Override
                public void run() {
                    exercise.exerciseController.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() { //UI thread
                                PositivePopup positivePopup = new PositivePopup(activity, exercise.exerciseController.dialog,
                                        verse_count, exercise.verse_id, content_already_finished, exercise.exerciseController.exerciseSetup.verse_ids,
                                        exercise.verse_text);
                                positivePopup.showPositivePopup();
                        }
                    });
                }
            };
            mShowPopup.start();
        }

        // Only the bundle changes here: a run with an option count other than 4 is reported as
        // difficulty 0, while exercise.difficulty_level keeps its value.
        if(exercise.optionCount != 4) exerciseBundle.setDifficulty_level(0);

        ChangeActivityHelper.passToNewFragment(activity,
                R.id.fragmentLayoutPractices,
                ResultFragment.newInstance(exerciseStatsBundle, exerciseBundle,
                        exercise.exerciseController.current_userLearningActivity,
                        exercise.mistakeList),
                "ResultFragment");
    }

    /**
     * The order matters. The success level is computed first because the star edits write it. The
     * strings are loaded before markThisExerciseAsDone and writeSuccess rebuild them. The result
     * screen is opened after both saves, so it gets the updated learning activity.
     */
    private void onSuccess() {
        //success level
        exercise.success_level = findSuccessLevel(exercise.editTextCount, exercise.score);

        progress_str = exercise.exerciseController.current_userLearningActivity.getProgress_str();
        progress_stars_str = exercise.exerciseController.current_userLearningActivity.getProgress_stars_str();

        markThisExerciseAsDone();

        writeSuccess();

        passToResultFragment();

        doScoreOperations();
    }

    /**
     * Adds this run's score to the stored lifetime score and to every periodic score kept by
     * ScoreMethods.
     */
    private void doScoreOperations() {
        ScoreMethods scoreMethods = new ScoreMethods(exercise.exerciseController.activity);

        UserInformationHelper myUserInfo = new UserInformationHelper(exercise.exerciseController.activity);
        long userScore = myUserInfo.getUserScore();
        userScore += exercise.score;

        myUserInfo.updateUserScoreInSharedPref(userScore);

        //periodic scores
        scoreMethods.addAllPeriodicScores(exercise.score);
    }

    public void finishExercise() {

        // Switching game_state to 2 before anything else turns later calls into no-ops, so the
        // finish steps run once per run.
        if (exercise.game_state == 1) { //game is already started

            exercise.game_state = 2; //game is finished

            // A null timer means the run had no countdown. Cancelling it keeps it from firing
            // after the run has ended.
            if(exerciseSetup.countDownTimer != null)
                exerciseSetup.countDownTimer.cancel();

            if (result == -1) { //game is failed
                onFailExercise();
            } else { //pass to the result fragment
                onSuccess();
            }
        }
    }
}
