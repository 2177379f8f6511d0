/*
 * Holds the shared state of one verse exercise (counters, rows, selected words with their
 * coordinates, and mistakes) together with the answer handling that all practice types share. The
 * constructor stores resume data and then builds an ExerciseController, which reads parameters,
 * binds views and creates the setup and flow objects that write back into these public fields.
 * Answer, hint and row-change handlers update the counters here and pass UI work to
 * exerciseController.exerciseFlow. A controller must therefore exist before any of them run.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.WordCoordinate;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.io.Serializable;
import java.util.List;

public class Exercise implements Serializable {
    public ExerciseController exerciseController;

    public int score ;
    public int health;
    public String verse_text;
    public int practice_id;
    public int practice_mode;
    public int difficulty_level;
    public int row_count;
    public int current_row;
    public int optionCount;
    public int editTextCount;
    public int position;
    public String content_type;
    public String [][] str;
    public String [][] newStr;
    public String verse_id;
    public String [] selected_words;
    public List<WordCoordinate> selected_words_coordinates;
    public int askedWordCountForEachRow;
    public int [] existentEditTexts;
    public List<Mistake> mistakeList;
    public int hit_count ;
    public int fail_count ;
    /**
     * Counts wrong answers in a row; commonOperationsOnRightAnswer sets it back to zero.
     */
    public int consecutive_wrong_answer_count;

    protected int game_state;

    //hint variables
    public int hint_count;

    public int success_level;

    //for new or existent exercise
    public int new_or_cont=0;
    /**
     * Index into selected_words and selected_words_coordinates of the word now being asked; hints
     * and mistakes are recorded against this index.
     */
    public int first_empty_mtcv;
    public int[] savedRnd;
    public String [][] savedNewStr;

    public Exercise() {
    }

    /**
     * The four resume values are stored before the controller is built, because the
     * ExerciseController constructor runs exercise setup at once and may read them.
     */
    public Exercise(Activity activity, Context context, View view, Bundle savedInstanceState, int new_or_cont, int first_empty_mtcv, int[] savedRnd, String [][] savedNewStr) {
        //defining intent values
        this.new_or_cont = new_or_cont;
        this.first_empty_mtcv = first_empty_mtcv;
        this.savedRnd = savedRnd;
        this.savedNewStr = savedNewStr;

        exerciseController = new ExerciseController(this, activity, context, view, savedInstanceState);
    }

    protected void commonOperationsOnRightAnswer(){
        // Increment counter
        hit_count++;

        //calculate new health and score
        exerciseController.exerciseFlow.updateUserGameBar();

        //---getting current row number begins---
        current_row = exerciseController.exerciseFlow.getCurrentRow(this.row_count);
        // The row is refreshed first, so the empty-word search and the last-word test run against
        // the row that now holds the asked word.
        int firstEmptyWordInRow = exerciseController.exerciseFlow.findFirstEmptyWordInRow(current_row);
        boolean lastWord = exerciseController.exerciseFlow.isLastWordOfRow(firstEmptyWordInRow);
        //show the current row with the correct answers
        exerciseController.exerciseFlow.showCurrentRowUpdated(false, lastWord, current_row, firstEmptyWordInRow);
        // The reset comes after the row redraw, so only wrong answers since the last right one are
        // counted.
        consecutive_wrong_answer_count =0;
    }


    protected void commonOperationsOnWrongAnswer(){
        fail_count++;
        consecutive_wrong_answer_count++;
        exerciseController.exerciseFlow.updateFailCount(fail_count);
        // Each wrong answer moves the progress bar by -10 through exerciseFlow, on top of the fail
        // counter update.
        exerciseController.exerciseFlow.updateProgressBar(-10);
    }

    public void onGetHint(String [] options, int optionIndex){
        // A hint is logged as a mistake of type 1, with answer_id -1, the chosen option index and
        // an empty typed answer; the correct word is taken at first_empty_mtcv.
        addMistakeToList(1,options,-1,optionIndex,"", selected_words[first_empty_mtcv]);
        hint_count--;
        exerciseController.exerciseFlow.updateHintCount(hint_count);

        //update color
        if(hint_count == 0)
            exerciseController.hint_image_button.setCardBackgroundColor(exerciseController.activity.getResources().getColor(R.color.Gray));

    }

    protected void checkRowChange(){
        // -1 stays when every edit text is already answered, and the cureentRowNumOfNew>0 test
        // then blocks any row change; row 0 never triggers one either.
        int cureentRowNumOfNew = -1;

        //get row number
        if(first_empty_mtcv < this.editTextCount)
            cureentRowNumOfNew = exerciseController.exerciseFlow.getCurrentRow(this.row_count);

        //if row is being changed note the change and lower exercise row
        if(cureentRowNumOfNew!= this.current_row && cureentRowNumOfNew+1 <= this.row_count && cureentRowNumOfNew>0){

            this.onRowChanged(cureentRowNumOfNew);
        }
    }

    public void onRowChanged(int nthRow){

        //move scroll position to the n. row when row is changed
        int extra_padding= 30;
        if(exerciseController.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            extra_padding = 15;
        // Padding is 30 in portrait or 15 in landscape, scaled by the device coefficient; with a
        // coefficient of 2, portrait scrolls to 60 px above the row's top.
        int scroll_padding = (int) (extra_padding*exerciseController.coefficient);

        //scroll to the nth row
        exerciseController.scrollView.smoothScrollTo(0, (int) exerciseController.textViews[nthRow].getY()- scroll_padding);

        //--- lower current row---
        int firstEmptyWordInRow = exerciseController.exerciseFlow.findFirstEmptyWordInRow(nthRow);
        // The index found for the new row is passed one lower, and showCurrentRowUpdated is called
        // with its first flag set to true.
        firstEmptyWordInRow--;

        exerciseController.exerciseFlow.showCurrentRowUpdated(true, false, nthRow, firstEmptyWordInRow);
    }

    protected InputFilter setFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd) {

                // For each character in the sequence
                for (int index = start; index < end; index++) {

                    // If any input character is not a letter or digit, the whole input is rejected
                    if (!Character.isLetterOrDigit(cs.charAt(index))) {
                        // By Android InputFilter rules, returning "" drops the whole inserted
                        // chunk, so pasting "ab c" inserts nothing because of the space; returning
                        // null keeps the input unchanged.
                        return "";
                    }

                }

                // Successful processing, all characters are permitted
                return null;
            }
        };
    }

    protected void addMistakeToList(int mistakeType, String [] options, int answer_id, int option_id_chosen, String answer_chosen,  String answer_correct){
        try{
            // The row and word index come from the coordinate at first_empty_mtcv. A failure
            // anywhere in this block, such as an index out of range, is caught and logged with
            // verse_text.
            int row=(this.selected_words_coordinates.get(this.first_empty_mtcv).getRow());
            int wordIndex=(this.selected_words_coordinates.get(this.first_empty_mtcv).getWord_index());
            Mistake mistake = null;

            // Practice 1 stores the option list and the chosen option id; practices 2 and 3 store
            // the typed answer beside the correct one.
            if(this.practice_id == 1)
                mistake = new Mistake(row,wordIndex, mistakeType, options, answer_id, option_id_chosen);
            else if(this.practice_id == 2 || this.practice_id == 3)
                mistake = new Mistake(row,wordIndex, mistakeType, answer_chosen, answer_correct);

            addMistakeToMistakeList(mistake);
        }catch (Exception e){
            new LogHelper(exerciseController.activity).logContentToDatabase(verse_text, e.getMessage());
        }
    }

    public void addMistakeToMistakeList(Mistake mistake){
        // Only the last entry is compared. Two wrong answers in a row on row 2, word 5 record one
        // mistake, but the same word is recorded again if another word's mistake came in between.
        // An empty list always accepts the entry.
        if(this.mistakeList.size()!=0 && (this.mistakeList.get(this.mistakeList.size()-1).getRow() == mistake.getRow() &&
                this.mistakeList.get(this.mistakeList.size()-1).getWord_index() == mistake.getWord_index()))
            return;

        this.mistakeList.add(mistake);
    }
}
