/*
 * Drives the in-game display of a fill-in exercise. It finds the row and in-row position of the
 * first empty word (first_empty_mtcv) for the current difficulty's layout, redraws a row's text
 * with circle markers for blanks, and updates the toolbar's score, counts and health bar. At
 * difficulties 5 and 4, rows come from the lengths of exercise.str, with 4 counting one fewer word
 * per row. At 3, 2 and 0, rows hold a fixed number of positions from existentEditTexts, and at 1
 * each row is one word. The constructor writes the first hint and remaining counts, so
 * exerciseSetup.exerciseToolbar must already exist.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.io.Serializable;

public class ExerciseFlow implements Serializable {
    Activity mActivity;
    Exercise exercise;
    ExerciseSetup exerciseSetup;

    public ExerciseFlow() {
    }

    public ExerciseFlow(Exercise exercise, ExerciseSetup exerciseSetup) {
        this.mActivity = exercise.exerciseController.activity;
        this.exercise = exercise;
        this.exerciseSetup = exerciseSetup;
        updateHintCount(exercise.hint_count);
        updateRemainingCount(exercise.editTextCount);
    }

    /**
     * At 5 the loop keeps the cumulative word count through row i and through row i+1, and picks
     * row i+1 when first_empty_mtcv + 1 falls in between. With row lengths 4, 5, 3 and
     * first_empty_mtcv 6, the position 7 lies in (4, 9], which gives row 1. A position inside row
     * 0 leaves the result 0.
     */
    public int getCurrentRow(int row_number) {
        int currentRow = 0;
        int wordCount = (exercise.str[0]).length - 1;
        int row_first_editText_index = exercise.str[0].length;

        switch (exercise.difficulty_level) {
            case 5:
                int lineFeedOnLastRowCount = 0;

                for (int i = 0; i < row_number; i++){
                    lineFeedOnLastRowCount += exercise.str[i].length;
                    if (i != row_number - 1) // if not the last row
                        row_first_editText_index += exercise.str[i + 1].length;

                    if(exercise.first_empty_mtcv + 1 > lineFeedOnLastRowCount
                            && exercise.first_empty_mtcv + 1 <= row_first_editText_index)
                        currentRow = i + 1;
                }
                break;
            case 4:
                int lineFeedLastRow = 0;

                for (int i = 0; i < row_number; i++){
                    lineFeedLastRow += exercise.str[i].length - 1;
                    if (i != row_number - 1) // if not the last row
                        wordCount += exercise.str[i + 1].length - 1;

                    if(exercise.first_empty_mtcv + 1 > lineFeedLastRow
                            && exercise.first_empty_mtcv + 1 <= wordCount)
                        currentRow = i + 1;
                }
                break;
            case 3:
                //each array includes 3 words, so divide by 3
                currentRow = exercise.existentEditTexts[exercise.first_empty_mtcv] / 3;
                break;
            case 2:
                currentRow = exercise.existentEditTexts[exercise.first_empty_mtcv] / 2;
                break;
            case 1:
                currentRow = exercise.first_empty_mtcv;
                break;
            case 0:
                // askedWordCountForEachRow must be non-zero here.
                currentRow = exercise.existentEditTexts[exercise.first_empty_mtcv] / exercise.askedWordCountForEachRow;
                break;
        }
        return currentRow;
    }

    /**
     * Called after a correct answer. It adds a bonus that depends on the run of wrong answers
     * before it, refreshes the hit and remaining counts, and restores 3 health.
     */
    public void updateUserGameBar() {
        //user info bar
        int additional_score = getAdditionalScore(exercise.consecutive_wrong_answer_count);
        updateHitCount(exercise.hit_count);
        updateRemainingCount(exercise.editTextCount - exercise.hit_count);
        updateScore(additional_score);
        updateProgressBar(3);
    }

    /**
     * Returns a 1-based position. At 3, position 7 gives 7 % 3 + 1 = 2. At 5 the words of earlier
     * rows are subtracted: with rows 4 and 5 long, row 1 and first_empty_mtcv 6 give 7 - 4 = 3.
     */
    public int findFirstEmptyWordInRow(int currentRow) { //since 0
        int first_empty_word_index_within_row = 0;

        switch (exercise.difficulty_level) {
            case 3:
                //in 3, rows hold 3 words each, so the remainder is the position within the row
                int reminder3 = exercise.existentEditTexts[exercise.first_empty_mtcv] % 3;
                first_empty_word_index_within_row = reminder3 + 1;
                break;
            case 5:
                int start_index = 0;
                for (int i = 0; i < currentRow; i++) { //until the current row
                    start_index += exercise.str[i].length; //total words until that row
                }
                first_empty_word_index_within_row = (exercise.first_empty_mtcv + 1) - start_index;
                break;
            case 4:
                start_index = 0;
                for (int i = 0; i < currentRow; i++) { //until the current row
                    start_index += exercise.str[i].length - 1; //total words until that row
                }
                first_empty_word_index_within_row = (exercise.first_empty_mtcv + 1) - start_index;
                break;
            case 2:
                //in 2, rows hold 2 words each, so the remainder is the position within the row
                int reminder2 = exercise.existentEditTexts[exercise.first_empty_mtcv] % 2;
                first_empty_word_index_within_row = reminder2 + 1;
                break;
            case 1:
                first_empty_word_index_within_row = 1;
                break;
            case 0:
                //in 0, rows hold askedWordCountForEachRow words each
                int reminder5 = exercise.existentEditTexts[exercise.first_empty_mtcv] % exercise.askedWordCountForEachRow;
                first_empty_word_index_within_row = reminder5 + 1;
                break;
        }
        return first_empty_word_index_within_row;
    }

    /**
     * At 5 and 4, first_empty_mtcv + 1 is compared with the cumulative end of each row except the
     * last, so a word that closes the last row never counts. At 2, 3 and 0 the 1-based position is
     * compared with the row width, at 1 every word is last, and any other difficulty gives false.
     */
    public boolean isLastWordOfRow(int first_empty_word_index_within_row) {
        boolean condition = false;
        int indexCount = 0;

        switch (exercise.difficulty_level) {
            case 5:
                int wordCountPerRow = 0;
                for (int i = 0; i < exercise.row_count; i++) {
                    if (i != exercise.row_count - 1) { // if not the last row
                        wordCountPerRow += exercise.str[i].length;
                    }

                    if ((exercise.first_empty_mtcv + 1 == wordCountPerRow)) {
                        condition = true;
                        break;
                    }
                }
                break;
            case 4:
                wordCountPerRow = 0;
                for (int i = 0; i < exercise.row_count; i++) {
                    if (i != exercise.row_count - 1) // if not the last row
                        wordCountPerRow += exercise.str[i].length - 1;

                    if ((exercise.first_empty_mtcv + 1 == wordCountPerRow)) {
                        condition = true;
                        break;
                    }
                }
                break;
            case 2:
                indexCount = 2; //is same for each row
                if(first_empty_word_index_within_row == indexCount) {
                    condition = true;
                }
                break;
            case 3:
                indexCount = 3; //same for each row
                if(first_empty_word_index_within_row == indexCount) {
                    condition = true;
                }
                break;
            case 0: //indexCount is exercise.askedWordCountForEachRow
                if (first_empty_word_index_within_row == exercise.askedWordCountForEachRow)
                    condition = true;
                break;
            case 1: //each row = 1 word
                condition = true;
        }
        return condition;
    }

    /**
     * Restyles the rows first: an old row gets the dimmed colours, and a new row gets the current
     * colours while its predecessor is dimmed. The row's text is then rebuilt word by word. Blanks
     * (newStr words with "@") up to current_mtcv_index_in_current_row show their word. The next
     * blank gets an orange circle and the later ones white circles, so with index 1 the first
     * blank shows text, the second is orange and the third white.
     */
    public void showCurrentRowUpdated(boolean start, boolean isOldRow, int currentRow, int current_mtcv_index_in_current_row) { //isOldRow: not the current row, start: a new row begins
        TextView[] textViews = exercise.exerciseController.textViews;
        if (isOldRow) { //previous row style (may have also editTexts)
            textViews[currentRow].setTextColor(mActivity.getResources().getColor(R.color.Silver));
            textViews[currentRow].setBackgroundColor(Colors.getOtherRowColor(mActivity));
        } else if (start) { //if is new row
            textViews[currentRow].setTextColor(mActivity.getResources().getColor(R.color.White));
            textViews[currentRow].setBackgroundColor(Colors.getCurrentRowColor(mActivity));


            //if has previous row
            int previousRow = currentRow != 0 ? currentRow - 1 : 0;

            if (currentRow != 0) {
                if (textViews[previousRow] != null) {
                    textViews[previousRow].setTextColor(mActivity.getResources().getColor(R.color.Silver));
                    textViews[previousRow].setBackgroundColor(Colors.getOtherRowColor(mActivity));
                }
            }
        }

        // The text is rebuilt by appending, so it has to be cleared first.
        textViews[currentRow].setText(""); //required not to duplicate old text

        String current_line_seperated = "";
        int current_new_line_verse_index = 0;
        for (int i = 0; i < exercise.str[currentRow].length; i++) {
            current_line_seperated += exercise.str[currentRow][i] + " ";

            Rect bounds = new Rect();
            textViews[currentRow].getPaint().getTextBounds(current_line_seperated, 0, current_line_seperated.length(),
                    bounds);
            //update line if width is exceeded
            int modifiedWidth = (int) ((30) * exercise.exerciseController.coefficient);
            // A line break is forced when the measured text is wider than mtcv_width less 30
            // scaled by coefficient. Measuring then starts again from the word that overflowed.
            if (bounds.width() > exerciseSetup.mtcv_width - modifiedWidth) {
                textViews[currentRow].append("\n");
                current_line_seperated = exercise.str[currentRow][i] + " ";
            }


            if(exercise.newStr[currentRow][i].contains("@"))
                current_new_line_verse_index++;

             if(exercise.newStr[currentRow][i].contains("@") && current_new_line_verse_index > current_mtcv_index_in_current_row) {
                 int circle_background_id;
                 if(current_new_line_verse_index - 1 == current_mtcv_index_in_current_row){
                     circle_background_id = R.drawable.orange_circle;
                 }
                 else {
                    circle_background_id = R.drawable.white_circle;
                 }
                 SpannableStringBuilder ssb = new SpannableStringBuilder();
                 ssb.append(" ");
                 // The ImageSpan replaces the single space it covers with the circle drawable.
                 ssb.setSpan(new ImageSpan(exercise.exerciseController.context, circle_background_id), ssb.length() - 1, ssb.length(), 0);
                 ssb.append(" ");

                 textViews[currentRow].append(ssb);
             }
             else {
                textViews[currentRow].append(exercise.str[currentRow][i] + " ");
             }
        }

        // The row gets a blank line after it when currentRow + i + 1 equals the i-th entry. With
        // entries {3, 7}, rows 2 and 5 get the gap. This check runs only at position 0 or when
        // more than one verse is selected.
        if (exercise.position == 0 || exerciseSetup.verse_ids.length > 1) {
            boolean enter_two_times = false;
            for (int i = 0; i < exerciseSetup.empty_row_indexes.length; i++) {
                if (currentRow + i + 1 == exerciseSetup.empty_row_indexes[i]) {
                    enter_two_times = true;
                    break;
                }
            }

            if (enter_two_times == true)
                textViews[currentRow].append("\n\n");

        }
    }

    /**
     * Pads the score with zeros to five digits, so 420 has 3 digits and is shown as "00420". A
     * score with five or more digits is shown unpadded.
     */
    public void updateScore(int additional_score) {
        exercise.score += additional_score;

        int count = 5;
        int digit_count = 0;
        int score = exercise.score;
        do {
            score = score/10;
            digit_count++;
        } while (score!=0);

        String zeros = "";
        for (int i = 0; i < count - digit_count; i++) {
            zeros += "0";
        }
        exerciseSetup.exerciseToolbar.score_tv.setText(zeros + exercise.score);
    }

    public void updateProgressBar(int health_amount) {
        SharedPreferences mPrefs = mActivity.getSharedPreferences("SP_name",Context.MODE_PRIVATE);
        // In training mode health never changes, so the run cannot end this way.
        boolean is_training_mode = mPrefs.getBoolean("training_mode", false);
        if(is_training_mode) return;

        exercise.health = exercise.health + health_amount;

        // Health is capped at 100. Reaching 0 or less ends the run with result -1, which the
        // finish step treats as a failure.
        exercise.health = Math.min(exercise.health, 100);

        exerciseSetup.exerciseToolbar.exercise_health_bar.setProgress(exercise.health);

        if(exercise.health <= 0){
            exercise.exerciseController.onExerciseEnd(-1);
            Keyboard.hideKeyboard(exercise.exerciseController.activity);
        }
    }

    public void updateRemainingCount(int number) {
        exerciseSetup.exerciseToolbar.remaining_count_tv.setText(String.valueOf(number));
    }

    public void updateHitCount(int number) {
        exerciseSetup.exerciseToolbar.hit_count_tv.setText(String.valueOf(number));
    }

    public void updateFailCount(int number) {
        exerciseSetup.exerciseToolbar.fail_count_tv.setText(String.valueOf(number));
    }

    public void updateHintCount(int number) {
        exerciseSetup.exerciseToolbar.hint_count_tv.setText(number + "");
    }

    /**
     * Maps 0, 1 and 2 consecutive wrong answers to a bonus of 10, 5 and 2 points; 3 or more give
     * nothing.
     */
    private int getAdditionalScore(int consecutive_wrong_answer_count2) {
        int additional_score;
        if (consecutive_wrong_answer_count2 == 0) {
            additional_score = 10;
        } else if (consecutive_wrong_answer_count2 == 1) {
            additional_score = 5;
        } else if (consecutive_wrong_answer_count2 == 2){
            additional_score = 2;
        }
        else {
            additional_score = 0;
        }
        return additional_score;
    }
}
