/*
 * Shows a review of a finished poem exercise, marking the words the user got wrong or took hints
 * for. The constructor joins the chosen verses into one text and drops the blank separator lines.
 * It overwrites each mistaken word with '@', binds the views of the layout picked by exercise_type
 * (the _choose, _tf or _write ids), and fills one bold TextView per row with circle icons in place
 * of masked words. Later calls to setCurrentMistake move the highlight, rebuild the old and new
 * rows and refresh the option cards or answer cards. The constructor's order matters: row_count
 * must be final before the TextViews are made, and words must be masked before any row is drawn.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.WordCoordinate;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the review state for one screen; exercise_type 1 uses the _choose views, 2 the _tf views
 * and 3 the _write views, and each define method picks its view ids from that value.
 */
public class MistakesMethods implements Serializable {
    /**
     * Index of the first verse shown, parsed from verse_ids; a value of 0, or a list of more than
     * one verse, turns on the blank lines between verses.
     */
    private int position;
    /**
     * One entry per marked word, giving its row, word index, answers, options and flag; entry 0 is
     * the one highlighted at start.
     */
    private List<Mistake> mistakeList;
    private int exercise_type;
    private Context context;
    private Activity activity;
    private View view;
    private LinearLayout container_layout;
    private ScrollView scrollView;
    private CardView stanzaCV;
    private CardView mistake_wrong_answer;
    private TextView mistake_true_answer_tv;
    private TextView mistake_wrong_answer_tv;
    /**
     * All verses of the poem; the ids in verse_ids index into this array.
     */
    private String [] content_verses;
    /**
     * Lines of verse_text before blank rows are removed; String.split drops trailing empty lines,
     * so the last separator adds no row.
     */
    private String [] verse_lines;
    private String content_type;
    /**
     * Line count, first of verse_text and then reduced to non-blank rows by
     * changeWordArraysAndRowCount.
     */
    private int row_count;
    private String[] verse_ids;
    /**
     * Word text per row, split on single spaces; these words are measured for wrapping and shown
     * for unmasked words.
     */
    private String[][] words;
    /**
     * Same rows as words, but each mistaken word is overwritten with '@' characters, which is how
     * the drawing code tells a blank from a plain word.
     */
    private String[][] masked_words;
    private String verse_text;
    /**
     * Original line indexes of blank rows in ascending order, used to find the last row of each
     * verse.
     */
    private int[] empty_row_indexes;
    private List<WordCoordinate> wrongWordCoordinates;
    /**
     * mistake_or_hint flags in mistake order, one for each distinct masked word, so it can be
     * shorter than mistakeList.
     */
    private List<Integer> mistake_or_hint_list;
    /**
     * One TextView per non-blank row; the index matches Mistake.getRow().
     */
    private TextView[] textViews;
    /**
     * Count of non-empty options of the first mistake only; it sizes the option loops for every
     * mistake and the stanza card height.
     */
    private int optionCount;
    private int difficulty_level;

    //multiple choice exercise
    private CardView[] options;
    private TextView[] options_tvs;
    private LinearLayout answers_layout_1;
    private LinearLayout answers_layout_2;
    private LinearLayout answers_layout_3;
    private float coefficient;

    /**
     * verse_ids is a comma-separated list of indexes into content_verses; mistakeList needs at
     * least one entry, since entry 0 sets the start highlight, the options and the scroll target.
     */
    public MistakesMethods(int exercise_type, Context context, Activity activity, List<Mistake> mistakeList, View view, String[] content_verses, String content_type, String verse_ids, int difficulty_level) {
        this.exercise_type = exercise_type;
        this.context = context;
        this.activity = activity;
        this.mistakeList = mistakeList;
        this.view = view;
        this.content_verses = content_verses;
        this.content_type = content_type;
        this.verse_ids = verse_ids.split(",");
        this.difficulty_level = difficulty_level;

        // Only for the multiple-choice layout: options {"a","b","c","","",""} give optionCount 3.
        if(exercise_type == 1){
            String[] options= mistakeList.get(0).getOptions();

            for(String option:options){
                if(!option.equals("")){
                    optionCount++;
                }
            }
        }

        editVerseText();
        verse_lines = verse_text.split("\n");
        findRowCount();

        // Both arrays come from the same split; only masked_words is later overwritten with '@'.
        words = CommonMetsForExs.splitStanzaIntoWords(verse_text,row_count);
        masked_words = CommonMetsForExs.splitStanzaIntoWords(verse_text,row_count);

        int empty_rows_count = findEmptyRowIndexes();//first-find indexes, second-edit words and row_count according to empty rows
        changeWordArraysAndRowCount(empty_rows_count);

        position = Integer.parseInt(this.verse_ids[0]);
        // Must run after row_count is reduced, since it sizes textViews from it, and before
        // createTVandETs, which appends to those views.
        defineViewsOfFragment();

        setWrongWordCoordinateList();
        // Fills masked_words and the flag list, which createTVandETs reads, so it must come first.
        setMistakeOrHintList();

        createTVandETs(row_count);


        if (exercise_type == 1) {
            initializeOptions();
        }

        if(exercise_type == 2 || exercise_type == 3){
            initializeMistakeTvs();
        }


        // Posted so it runs after layout, when getY holds the row's laid-out position; scrolls to
        // the first mistake's row, leaving 30*coefficient px above it.
        scrollView.post(new java.lang.Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, (int)textViews[mistakeList.get(0).getRow()].getY()-(int) (30* DeviceHelper.getScreenSizeCoefficient(activity)));
            }
        });
    }

    //find empty rows (intervals between verses)
    //result: indexes of these rows
    private int findEmptyRowIndexes(){
        int empty_rows_count=0;

        //finding count of empty rows
        for(int i=0; i<verse_lines.length; i++){
            if(verse_lines[i].trim().equals("")){
                empty_rows_count++;
            }
        }

        //creating array to write down indexes
        empty_row_indexes= new int[empty_rows_count];

        int empty_row_index=0;  //index inside empty row indexes array; exam: index 3 in {0,1,2,3}
        for(int i=0; i<verse_lines.length; i++){
            if(verse_lines[i].trim().equals("")){
                empty_row_indexes[empty_row_index]=i;
                empty_row_index++;
            }
        }

        return empty_rows_count;
    }

    /**
     * Keeps non-blank lines in order and re-splits them into the first rows of words and
     * masked_words: with row_count 5 and one empty row, rows 0-3 become a, b, c, d and row_count
     * becomes 4.
     */
    private void changeWordArraysAndRowCount(int empty_rows_count){
        //create without empty rows
        String[] verse_lines_without_empty_rows=new String[row_count-empty_rows_count];
        int index=0;
        for(int i=0; i<row_count; i++){
            if(!verse_lines[i].trim().equals("")){
                verse_lines_without_empty_rows[index]=verse_lines[i];
                index++;
            }
        }

        for(int i=0; i<row_count-empty_rows_count; i++){
            words[i]= verse_lines_without_empty_rows[i].split(" ");
        }
        for(int i=0; i<row_count-empty_rows_count; i++){
            masked_words[i]= verse_lines_without_empty_rows[i].split(" ");
        }
        row_count=row_count-empty_rows_count;
    }

    /**
     * Each verse is followed by "\n\n", so a blank line separates verses: ids "2,3" give verse 2,
     * a blank line, then verse 3.
     */
    private void editVerseText(){
        verse_text="";
        for (int i = 0; i < verse_ids.length; i++) {
            verse_text += content_verses[Integer.parseInt(verse_ids[i])] + "\n\n";

        }
    }

    /**
     * Matches verse_lines' length because both use the same split, which drops the trailing empty
     * strings from the last "\n\n".
     */
    private void findRowCount(){
        row_count = verse_text.split("\n").length;
    }

    /**
     * Both arguments are indexes into mistakeList; the previous mistake's row is restored before
     * the new one is drawn as current.
     */
    public void setCurrentMistake(int last_position, int current_position){
        int last_mistake_row=mistakeList.get(last_position).getRow();
        int current_mistake_row=mistakeList.get(current_position).getRow();


        // Leaves 45*coefficient px above the target row.
        scrollView.smoothScrollTo(0, (int)textViews[current_mistake_row].getY()-(int) (45* DeviceHelper.getScreenSizeCoefficient(activity)));

        // Colors change only when the row changes; a move within one row keeps them and only
        // redraws the icons.
        if(last_mistake_row!=current_mistake_row) {
            textViews[last_mistake_row].setTextColor(activity.getResources().getColor(R.color.Silver));
            textViews[last_mistake_row].setBackgroundColor(activity.getResources().getColor(R.color.DodgerBlue));
            textViews[current_mistake_row].setTextColor(activity.getResources().getColor(R.color.White));
            textViews[current_mistake_row].setBackgroundColor(activity.getResources().getColor(R.color.overbox_black_color));
        }

        if(last_mistake_row!=current_mistake_row){
            // Passing false makes the index unused, so every blank in the old row turns gray.
            updateMistakeRow(last_mistake_row,-1,false);
        }
        updateMistakeRow(current_mistake_row,current_position,true);

        if(exercise_type == 1){
            changeOptions(current_position);
        }

        if(exercise_type == 2 || exercise_type == 3){
            mistake_true_answer_tv.setText(mistakeList.get(current_position).getTrue_answer());
            // Flag 1 hides the user's-answer card; any other value shows it with the user's
            // answer.
            if(mistakeList.get(current_position).getMistake_or_hint()==1){
                mistake_wrong_answer.setVisibility(View.GONE);
            } else{
                mistake_wrong_answer.setVisibility(View.VISIBLE);
                mistake_wrong_answer_tv.setText(mistakeList.get(current_position).getUsers_answer());
            }
        }
    }

    /**
     * The parameter shadows the position field and is an index into mistakeList; only the first
     * optionCount cards are touched.
     */
    public void changeOptions(int position){
        for(int i=0; i<optionCount;i++){  //writing options text (maximum 6)

            String text= mistakeList.get(position).getOptions()[i];
            if(text.equals("")){
                options[i].setVisibility(View.INVISIBLE);
            }else{
                options[i].setVisibility(View.VISIBLE);
                options_tvs[i].setText(text);
            }
        }

        for(int i=0; i<optionCount; i++){   //coloring options (card views)
            // The user's choice is tested first, so a card that is both the choice and the true
            // option shows red.
            if(i==mistakeList.get(position).getUsers_choice_option()){
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.Red));
            }else if(i== mistakeList.get(position).getTrue_answer_option()){
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.green_material));
            }else{
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.verseoption_blue));
            }
        }
    }

    /**
     * One coordinate per mistake in list order, so index i in both lists is the same mistake.
     */
    private void setWrongWordCoordinateList(){
        wrongWordCoordinates=new ArrayList<>();
        for(Mistake mistake:mistakeList){
            wrongWordCoordinates.add(new WordCoordinate(mistake.getRow(),mistake.getWord_index()));
        }
    }

    private void setMistakeOrHintList(){
        mistake_or_hint_list=new ArrayList<>();
        int i=0;
        for(WordCoordinate word_coordinate:wrongWordCoordinates){
            int row=word_coordinate.getRow();
            int word_index=word_coordinate.getWord_index();

            // Only the first mistake that hits a given word adds its flag; later mistakes on an
            // already-masked word add nothing.
            if(!masked_words[row][word_index].contains("@")){
                mistake_or_hint_list.add(mistakeList.get(i).getMistake_or_hint());
            }
            // replace(char,char) swaps every occurrence, and walking the positions leaves only
            // '@': "cat" goes to "@at", "@@t", "@@@"; the length stays the same.
            for(int j=0; j<masked_words[row][word_index].length();j++){
                masked_words[row][word_index]=masked_words[row][word_index].replace(masked_words[row][word_index].charAt(j),'@');
            }
            i++;
        }
    }

    /**
     * Binds the six option cards A-F and their texts, hides the unused cards or rows by
     * optionCount and orientation, then fills and colors the cards for mistake 0.
     */
    private void initializeOptions() {
        CardView option_A = view.findViewById(R.id.option_A);
        CardView option_B = view.findViewById(R.id.option_B);
        CardView option_C = view.findViewById(R.id.option_C);
        CardView option_D = view.findViewById(R.id.option_D);
        CardView option_E = view.findViewById(R.id.option_E);
        CardView option_F = view.findViewById(R.id.option_F);

        TextView optionA_tv = view.findViewById(R.id.optionA_tv);
        TextView optionB_tv = view.findViewById(R.id.optionB_tv);
        TextView optionC_tv = view.findViewById(R.id.optionC_tv);
        TextView optionD_tv = view.findViewById(R.id.optionD_tv);
        TextView optionE_tv = view.findViewById(R.id.optionE_tv);
        TextView optionF_tv = view.findViewById(R.id.optionF_tv);

        options = new CardView[]{option_A, option_B, option_C, option_D, option_E, option_F};   //for coloring cards: when choosen (red) or color changing after answer (green)
        options_tvs = new TextView[]{optionA_tv, optionB_tv, optionC_tv, optionD_tv, optionE_tv, optionF_tv};

        answers_layout_1 = view.findViewById(R.id.answers_layout_1);    //rows
        answers_layout_2 = view.findViewById(R.id.answers_layout_2);
        answers_layout_3 = view.findViewById(R.id.answers_layout_3);

        // With 1-2 options, landscape hides F, and E too for one option; portrait hides rows 2 and
        // 3 and sets row 1's bottom margin to 2 px. The cast needs RelativeLayout parameters.
        if (optionCount == 1 || optionCount == 2) {
            //landscape orientation?
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (optionCount == 1) {
                    option_E.setVisibility(View.GONE);
                }
                option_F.setVisibility(View.GONE);

            } else {   //portrait mode

                answers_layout_2.setVisibility(View.GONE);
                answers_layout_3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answers_layout_1.getLayoutParams();
                layoutParams.bottomMargin = 2;
                answers_layout_1.setLayoutParams(layoutParams);

            }
        } else if (optionCount == 3 || optionCount == 4) {

            // With 3-4 options, landscape hides E and F, and D too for three; portrait hides row 3
            // and sets row 2's bottom margin to 2 px.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (optionCount==3) {
                    option_D.setVisibility(View.GONE);
                }
                option_E.setVisibility(View.GONE);
                option_F.setVisibility(View.GONE);

            } else {   //portrait mode

                answers_layout_3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answers_layout_2.getLayoutParams();
                layoutParams.bottomMargin = 2;
                answers_layout_2.setLayoutParams(layoutParams);

            }

        }

        // Runs in both orientations, after the branch above.
        if (optionCount==3) {
            option_D.setVisibility(View.GONE);

            //single option of the row: half screen width, centered horizontally
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) option_C.getLayoutParams();
            // Zero weight lets the fixed width take effect: a 1080 px screen gives a 540 px card.
            layoutParams.width = DeviceHelper.getScreenWidth(activity)/2;
            layoutParams.weight = 0.0f;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            option_C.setLayoutParams(layoutParams);
        }

        if (optionCount==5) {
            option_F.setVisibility(View.GONE);


            //single option of the row: half screen width, centered horizontally
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) option_E.getLayoutParams();
            layoutParams.width = DeviceHelper.getScreenWidth(activity)/2;
            layoutParams.weight = 0.0f;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            option_E.setLayoutParams(layoutParams);
        }

        // INVISIBLE keeps the empty card's space in the row, unlike GONE.
        for(int i=0; i<optionCount;i++){  //writing options text (maximum 6)

            String text= mistakeList.get(0).getOptions()[i];
            if(text.equals("")){
                options[i].setVisibility(View.INVISIBLE);
            }else{
                options_tvs[i].setText(text);
            }
        }

        for(int i=0; i<optionCount; i++){   //coloring options (card views)
            if(i== mistakeList.get(0).getUsers_choice_option()){
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.Red));
            }else if(i==mistakeList.get(0).getTrue_answer_option()){
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.green_material));
            }else{
                options[i].setCardBackgroundColor(activity.getResources().getColor(R.color.verseoption_blue));
            }
        }
    }

    private void initializeMistakeTvs(){
        mistake_true_answer_tv.setText(mistakeList.get(0).getTrue_answer());
        // Reads the flag stored for the first masked word, while the text comes from mistake 0.
        if(mistake_or_hint_list.get(0)==1){
            mistake_wrong_answer.setVisibility(View.GONE);
        } else{
            mistake_wrong_answer.setVisibility(View.VISIBLE);
            mistake_wrong_answer_tv.setText(mistakeList.get(0).getUsers_answer());
        }
    }

    /**
     * Picks the layout by type; any other value leaves container_layout null, which createTVandETs
     * then uses.
     */
    private void defineContainerLayout(){
        if(exercise_type == 2){
            container_layout= view.findViewById(R.id.containerlayout_tf);
        }
        if(exercise_type == 3){
            container_layout= view.findViewById(R.id.containerlayout_write);
        }
        if(exercise_type == 1){
            container_layout= view.findViewById(R.id.containerlayout_choose);
        }
    }

    private void defineStanzaCardView(){
        if(exercise_type== 2){
            stanzaCV= view.findViewById(R.id.stanzaCV_tf);
        }
        if(exercise_type== 3){
            stanzaCV= view.findViewById(R.id.stanzaCV_write);
        }
        if(exercise_type== 1){
            stanzaCV= view.findViewById(R.id.stanzaCV_choose);
        }
    }

    private void defineScrollView(){
        if(exercise_type== 2){
            scrollView = view.findViewById(R.id.scroll_tf);
        }
        if(exercise_type== 3){
            scrollView = view.findViewById(R.id.scroll_write);
        }
        if(exercise_type== 1){
            scrollView = view.findViewById(R.id.scroll_choose);
        }
    }

    /**
     * The answer feedback card is hidden only for the _tf and _write layouts.
     */
    private void hideUnnecessaryButtons(){
        hideHintButton();

        if(exercise_type== 2 || exercise_type== 3){
            hideBottomExerciseLayout();
        }
    }

    /**
     * exercise_type must be 1, 2 or 3 here, since the button is found only for those values.
     */
    private void hideHintButton(){
        CardView hint_image_button=null;
        if(exercise_type== 1){
            hint_image_button= view.findViewById(R.id.hint_image_button);
        }
        if(exercise_type== 2){
            hint_image_button= view.findViewById(R.id.hint_image_button_tf);
        }
        if(exercise_type== 3){
            hint_image_button= view.findViewById(R.id.hint_image_button_write);
        }
        hint_image_button.setVisibility(View.GONE);
    }

    private void hideBottomExerciseLayout(){
        CardView answer_feedback=null;
        if(exercise_type== 2){
            answer_feedback= view.findViewById(R.id.answer_feedback_tf);
        }
        if(exercise_type== 3){
            answer_feedback= view.findViewById(R.id.answer_feedback_write);
        }
        answer_feedback.setVisibility(View.GONE);
    }

    private void showMistakeLayout(){
        LinearLayout mistake_layout=null;
        if(exercise_type== 2){
            mistake_layout= view.findViewById(R.id.mistake_result_layout_tf);
        }
        if(exercise_type== 3){
            mistake_layout= view.findViewById(R.id.mistake_result_layout_write);
        }
        mistake_layout.setVisibility(View.VISIBLE);


        // Only the _tf layout is resized: a 1080 px screen with coefficient 1 gives 540 + 20 = 560
        // px.
        if(exercise_type== 2){
            //defines size of mistake_result_layout
            int display_width = DeviceHelper.getScreenWidth(activity);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mistake_layout.getLayoutParams();
            layoutParams.width = (display_width/2)+ (int)(20*DeviceHelper.getScreenSizeCoefficient(activity));
            mistake_layout.setLayoutParams(layoutParams);
        }
    }

    private void defineMistakeTextViews(){
        if(exercise_type== 2){
            mistake_true_answer_tv=view.findViewById(R.id.mistake_true_answer_tv_tf);
            mistake_wrong_answer_tv=view.findViewById(R.id.mistake_wrong_answer_tv_tf);
            mistake_wrong_answer=view.findViewById(R.id.mistake_wrong_answer_tf);
        }
        if(exercise_type== 3){
            mistake_true_answer_tv=view.findViewById(R.id.mistake_true_answer_tv_write);
            mistake_wrong_answer_tv=view.findViewById(R.id.mistake_wrong_answer_tv_write);
            mistake_wrong_answer=view.findViewById(R.id.mistake_wrong_answer_write);
        }
    }

    /**
     * Binds the views for the current type, then creates the row TextViews; textViews holds
     * row_count empty views until createTVandETs fills and attaches them.
     */
    private void defineViewsOfFragment(){
        defineContainerLayout();
        defineStanzaCardView();
        defineScrollView();

        hideUnnecessaryButtons();
        if(exercise_type== 2 || exercise_type== 3){
            showMistakeLayout();
            defineMistakeTextViews();
        }

        // The same value is the bottom padding in px and the text size in sp: coefficient 1 gives
        // 20.
        int padding= (int)(20* DeviceHelper.getScreenSizeCoefficient(activity));
        textViews = new TextView[row_count];
        for(int i=0; i<textViews.length; i++){
            textViews[i] = new TextView(context);
            textViews[i].setPadding(0,0,0,padding);
            textViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
            textViews[i].setTextSize(padding);
            textViews[i].setTypeface(Typeface.DEFAULT_BOLD);

            // The first mistake's row starts highlighted, white on the dark color; the other rows
            // are silver on blue.
            if(i==mistakeList.get(0).getRow()){
                textViews[i].setTextColor(activity.getResources().getColor(R.color.White));
                textViews[i].setBackgroundColor(activity.getResources().getColor(R.color.overbox_black_color));

            }else{
                textViews[i].setTextColor(activity.getResources().getColor(R.color.Silver));
                textViews[i].setBackgroundColor(activity.getResources().getColor(R.color.DodgerBlue));
            }
        }
    }

    /**
     * Clears the row and rebuilds it word by word, measuring the text so far to insert line
     * breaks; current_mistake_index is read only when isItCurrentMistake is true.
     */
    public void updateMistakeRow(int row, int current_mistake_index, boolean isItCurrentMistake) {
        textViews[row].setText("");
        final int display_width = DeviceHelper.getScreenWidth(activity);
        final int title_padding=(int)(30*DeviceHelper.getScreenSizeCoefficient(activity));
        final int max_width=display_width-title_padding;

        String temp="";
        for (int i = 0; i < words[row].length; i++) {
            temp += words[row][i] + " ";
            Rect bounds = new Rect();

            textViews[row].getPaint().getTextBounds(temp, 0, temp.length(), bounds);
            // When the words so far outgrow the limit, a line break is added and temp restarts
            // with this word, so the next measure covers only the new line.
            if(bounds.width()>max_width-(int)(DeviceHelper.getScreenSizeCoefficient(activity))){

                textViews[row].append("\n");
                temp=words[row][i] + " ";
            }

            if(masked_words[row][i].contains("@")){

                int drawable_icon=0;
                // On the current row, the current mistake's word gets red for flag 0 or orange
                // otherwise, and its other masked words get white; a row that is not current gets
                // gray.
                if(isItCurrentMistake){
                    if(i==mistakeList.get(current_mistake_index).getWord_index()){
                        drawable_icon=mistakeList.get(current_mistake_index).getMistake_or_hint()==0?
                                R.drawable.red_circle:R.drawable.orange_circle;
                    } else{
                        drawable_icon=R.drawable.white_circle;
                    }
                } else{
                    drawable_icon=R.drawable.gray_circle;
                }

                // The ImageSpan covers a single space, so the icon takes one character; the second
                // space separates it from the next word.
                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(" ");
                str.setSpan(new ImageSpan(context, drawable_icon), str.length() - 1, str.length(), 0);
                str.append(" ");

                textViews[row].append(str);

            } else {
                textViews[row].append(words[row][i] + " ");
            }


        }

        // Same verse-spacing rule as createTVandETs, so a rebuilt row keeps the blank lines after
        // the end of its verse.
        if(position==0||verse_ids.length>1) {
            leaveSpaceBetweenVerses(empty_row_indexes, row);
        }

    }

    /**
     * Row indexes here are after blank rows are removed: if k blank rows come before row, its
     * original index is row+k, and it ends a verse when the k-th blank sits at row+k+1. With
     * blanks {2}, row 1 matches (1+0+1=2) and gets "\n\n".
     */
    private void leaveSpaceBetweenVerses(int[] row_index, int row){

        boolean isRowinArray=false;
        for(int i=0; i<row_index.length; i++){
            if(row+i+1==row_index[i]){
                isRowinArray=true;
                break;
            }
        }
        if(isRowinArray==true){
            textViews[row].append("\n\n");
        }
    }

    /**
     * The parameter shadows the field and is passed the reduced count; each row's words are
     * appended with line breaks and icons, the verse gaps are added, and each row is attached to
     * container_layout.
     */
    public void createTVandETs(int row_count) {

        String temp="";
        float sub_size=DeviceHelper.getScreenSizeCoefficient(activity);
        int display_width=DeviceHelper.getScreenWidth(activity);
        final int title_padding=(int)(30*sub_size);
        final int max_width=display_width-title_padding;
        final int padding= (int)(20*sub_size);

        RelativeLayout.LayoutParams layoutParams;

        int blank_index=0;
        int wrong_array_index=0;

        // Sized by the mistake count; each masked word gets a card holding its word, tagged with
        // the word followed by i and j.
        CardView [] blanke_array=new CardView[mistakeList.size()];

        for(int i=0; i<row_count; i++){
            temp="";

            for(int j=0; j<masked_words[i].length; j++){
                temp+=words[i][j]+" ";
                Rect bounds = new Rect();

                Paint textPaint = textViews[i].getPaint();
                textPaint.getTextBounds(temp,0,temp.length(),bounds);
                int width=bounds.width();

                // The limit is display width minus twice title_padding, which is narrower than the
                // limit updateMistakeRow uses.
                if(width>max_width-title_padding){
                    textViews[i].append("\n");
                    temp=words[i][j]+" ";
                }

                if(masked_words[i][j].contains("@")){

                    int drawable_icon=0;

                    blanke_array[blank_index]=new CardView(context);

                    TextView wrong_word = new TextView(context);
                    wrong_word.setText(words[i][j]);
                    wrong_word.setTag(words[i][j]+i+j);
                    blanke_array[blank_index].addView(wrong_word);


                    // blank_index counts masked words across all rows, so only the first masked
                    // word in reading order can get red or orange, and only when it lies on
                    // mistake 0's row; other blanks on that row are white and blanks on other rows
                    // are gray.
                    if(i==mistakeList.get(0).getRow()) {
                        if(blank_index==0) {
                            // wrong_array_index walks mistake_or_hint_list in reading order, one
                            // step per masked word.
                            drawable_icon = mistake_or_hint_list.get(wrong_array_index) == 0 ?
                                    R.drawable.red_circle : R.drawable.orange_circle;
                        } else{
                            drawable_icon=R.drawable.white_circle;
                        }
                    }else{
                        drawable_icon=R.drawable.gray_circle;
                    }

                    SpannableStringBuilder str = new SpannableStringBuilder();
                    str.append(" ");
                    str.setSpan(new ImageSpan(context, drawable_icon), str.length() - 1, str.length(), 0);
                    str.append(" ");

                    textViews[i].append(str);
                    blank_index++;
                    wrong_array_index++;

                } else {
                    textViews[i].append(masked_words[i][j] + " ");
                }
            }

            // Height is half the screen plus (optionCount/2)*title_padding with integer division:
            // 5 options add 2 paddings, and the _tf and _write layouts (optionCount 0) add none.
            // It is set once per row with the same value.
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DeviceHelper.getScreenHeight(activity)/2 + optionCount/2 * title_padding);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            stanzaCV.setLayoutParams(layoutParams);

            // Same check as leaveSpaceBetweenVerses: a row directly before an original blank line
            // gets two extra line breaks.
            if(position==0||verse_ids.length>1) {
                boolean isRowinArray = false;
                for (int k=0; k<empty_row_indexes.length; k++) {
                    if (i+k+1 == empty_row_indexes[k]) {
                        isRowinArray = true;
                        break;
                    }
                }
                if (isRowinArray) {
                    textViews[i].append("\n\n");
                }
            }

            container_layout.addView(textViews[i]);

        }
        // Eight one-space views at the padding text size add height below the last row.
        TextView[] free_spaces_tv=new TextView[8];   //free spaces at the end of verse

        for(int i=0; i<free_spaces_tv.length; i++){
            free_spaces_tv[i] =new TextView(context);
            free_spaces_tv[i].setText(" ");
            free_spaces_tv[i].setTextSize(padding);
            container_layout.addView(free_spaces_tv[i]);
        }
    }

    /**
     * Counts the non-empty strings in the first row_count rows; splitting on single spaces yields
     * empty strings for doubled spaces, and these are skipped.
     */
    public static int findWordCount(int row_count, String[][] words){


        int wordCount=0;
        for(int i=0; i<row_count; i++){
            for(int j=0; j<words[i].length;j++){
                if(!words[i][j].equals("")){
                    wordCount++;
                }
            }
        }

        return wordCount;
    }

    /**
     * Level 5 fills every word and level 4 leaves one word per row; at level 4 the result is
     * raised to 1 when it would be 0, e.g. 3 words over 3 rows gives 1.
     */
    public static int findEditTextCount(int wordCount, int row_count, int difficulty_level, int words_per_row){
        int editTextCount;

        // With wordCount 10 and row_count 3: 5 gives 10 and 4 gives 7. Any other value
        // with words_per_row 2 gives 6.
        if (difficulty_level == 5) {
            editTextCount = wordCount;
        }else if(difficulty_level==4){
            editTextCount=wordCount-row_count;
            if(editTextCount==0){
                editTextCount=1;
            }
        }else{
            editTextCount = row_count*words_per_row;
        }

        return editTextCount;
    }
}
