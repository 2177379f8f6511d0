/*
 * Prepares one poem-memorising exercise screen: setupTheExercise reads the chosen verses, splits
 * them into rows and words, picks or restores the words to hide, and fills the controller's
 * container with one bold TextView per row in which hidden words become circle images. Most
 * results are written both to this object's fields and to the shared Exercise and its
 * ExerciseController, which other exercise classes read later. The steps in setupTheExercise
 * depend on each other's fields, so their order matters. A separate countdown pair, startCountDown
 * and stopCountDown, drives the game state and a once-per-second timer, and is called from the
 * pause button as well as from here.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.WordCoordinate;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ExerciseIntroductionPopup;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseSetup implements Serializable{
    CountDownTimer countDownTimer;
    /**
     * Original row indexes of blank rows; filled only by makeChangesForMultipleVerses, so it stays
     * null when that step is skipped.
     */
    public int[] empty_row_indexes;
    public String[] verse_rows;
    int row_count;
    /**
     * Words of each row as written; newStr has the same shape but with masked words marked by '@',
     * and createTVandETs reads both side by side.
     */
    public String[][] str;
    public String[][] newStr;
    int editTextCount;
    public String[] content_verses;
    public String[] verse_ids;
    public String verse_text;
    /**
     * One entry per edit text from the word-picking step or the saved state; an entry of -1 marks
     * a slot with no real edit text.
     */
    public int[] rnd;
    public CardView[] editTexts;
    /**
     * Usable width of the stanza card in pixels, set by setExerciseViewParams and used as the wrap
     * limit in createTVandETs.
     */
    public int mtcv_width;
    public int textSize;
    public ExerciseToolbar exerciseToolbar;
    Exercise exercise;
    ExerciseFinish exerciseFinish;
    Activity mActivity;
    Context mContext;
    /**
     * Screen scale factor taken from the controller; every pixel size here is a base value times
     * this.
     */
    float coefficient;
    public RewardedVideoAd rewardedAd;
    public InterstitialAd mInterstitialAd;


    /**
     * Copies the verse text, activity, context and scale factor out of the exercise's controller,
     * so the controller must already be set on the exercise.
     */
    public ExerciseSetup(Exercise exercise) {
        this.exercise=exercise;
        verse_text=exercise.verse_text;
        mActivity=exercise.exerciseController.activity;
        mContext=exercise.exerciseController.context;
        coefficient=exercise.exerciseController.coefficient;
    }

    public ExerciseSetup() {

    }

    /**
     * main function
     */
    public void setupTheExercise(){
        // Ads come first because the toolbar is built with the rewarded and interstitial ad
        // objects.
        defineAds();
        exerciseToolbar=new ExerciseToolbar(exercise,rewardedAd,mInterstitialAd);
        showIntroductionPopup();
        // verse_id is a comma-separated list of verse indexes, e.g. "3,4"; the first one becomes
        // the position.
        verse_ids=exercise.verse_id.split(",");
        exercise.position=Integer.parseInt(verse_ids[0]);
        // editVerseText needs verse_ids, findRowCount needs the built verse_text, and the word
        // split needs row_count, so these three keep this order.
        editVerseText();
        findRowCount();
        splitVerseTextIntoWords();
        // Blank separator rows are removed when the position is 0 or more than one verse is shown;
        // createTVandETs tests the same condition before using empty_row_indexes, which keeps that
        // array non-null wherever it is read.
        if(exercise.position==0 || verse_ids.length>1) {
            makeChangesForMultipleVerses();
        }
        // Text views are created after row_count is final, and before createTVandETs measures text
        // with their paint.
        createTextViews();
        findEditTextCount();
        if(exercise.new_or_cont==0){ // not a saved state, do proper random calculation
            rnd=CommonMetsForExs.replaceWithAsterisk(row_count,newStr,editTextCount,exercise.difficulty_level,exercise.askedWordCountForEachRow,0);
        }
        else{
            // A continued exercise reuses the saved masks instead of drawing new ones; str is
            // still rebuilt from the verse text above.
            rnd=exercise.savedRnd;
            newStr=exercise.savedNewStr;
            exercise.newStr=exercise.savedNewStr;
            for(int i=0;i<newStr.length;++i){
                for(int j=0;j<newStr[i].length;++j){
                    Log.i("why","gogo: "+i+" "+j+" "+newStr[i][j]);
                }
            }
            Log.i("why",rnd[0]+" "+newStr[0][0]);
        }
        // Must run after rnd is set; it reads rnd and lowers exercise.editTextCount, while the
        // local editTextCount used for the arrays below keeps the full count.
        handleNonExistentEditTexts();
        definePauseButton();
        defineEditTexts();
        exercise.mistakeList=new ArrayList<>();
        defineSelectedWordsAndCoordinates();
        calculateHintCount();
        setExerciseViewParams();
        createTVandETs();
        initializeExerciseVariables();
    }

    /**
     * One button toggles the pause state, deciding by whether the pause menu is currently hidden.
     */
    private void definePauseButton(){
        ImageView pause_button=mActivity.findViewById(R.id.pause_button_exercise);
        pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exercise.exerciseController.pause_menu_layout.getVisibility()==View.GONE){
                    stopCountDown();
                    exercise.exerciseController.openPauseMenu();
                }else{
                    startCountDown();
                    exercise.exerciseController.closePauseMenu();
                }
            }
        });
    }

    /**
     * When the "don't show again" flag is still 0, the popup is shown and receives this setup, and
     * the countdown is not started here; otherwise the countdown starts at once.
     */
    private void showIntroductionPopup(){
        SharedPreferences sp=mActivity.getSharedPreferences("SP_name",Context.MODE_PRIVATE);
        int dont_show_popup=sp.getInt("dont_show_again_exercise_introduction",0);

        if(dont_show_popup==0){ // so the user don't check 'do not show this message again'
            ExerciseIntroductionPopup ei=new ExerciseIntroductionPopup(mActivity,exercise.exerciseController.dialog,exercise.practice_id,this);
            ei.showIntroductionPopup();
        }else{
            startCountDown();
        }
    }


    private void initializeExerciseVariables(){
        exercise.score=0;
        exercise.health=100;
    }

    /**
     * defines the verse_text variable
     */
    private void editVerseText(){
        // Each verse id is parsed as an index into content_verses, so a non-numeric or
        // out-of-range id throws; each verse is followed by a blank line, e.g. ids "3,4" give
        // verse3 + "\n\n" + verse4 + "\n\n".
        content_verses=exercise.exerciseController.current_userLearningActivity.getContent().getContent_verses(mActivity,exercise.exerciseController.current_userLearningActivity);
        verse_text="";
        for(  int i = 0; i < verse_ids.length; i++){
            verse_text+=content_verses[Integer.parseInt(verse_ids[i])]+"\n\n";
        }
        exercise.verse_text=verse_text;
    }

    /**
     * finds the number of rows and their current text, stores them in a string[] called verse_rows
     */
    private void findRowCount(){
        // exercise.row_count gets the count before any blank rows are removed.
        verse_rows=CommonMetsForExs.fixVerseRows(verse_text);
        row_count=verse_rows.length;
        exercise.row_count=row_count;
    }

    /**
     * split the verse_text into words for each row
     */
    private void splitVerseTextIntoWords(){
        // str and newStr are split separately so masking newStr later leaves str untouched;
        // exercise.str and exercise.newStr share these same arrays.
        str=CommonMetsForExs.splitStanzaIntoWords(verse_text,row_count);
        exercise.str=str;
        newStr=CommonMetsForExs.splitStanzaIntoWords(verse_text,row_count);
        exercise.newStr=newStr;
    }

    /**
     * the verse text may contain empty rows between verses.
     * I am finding the indexes of these empty rows so i can exclude them from the word arrays and the row count,
     * and leave space between the verses instead
     */
    private void makeChangesForMultipleVerses(){
        // For example, rows [a, b, "", c, d] give empty_row_indexes [2] and leave four real rows
        // a, b, c, d.
        int empty_rows_count=findEmptyRowIndexes();// finds indexes and stores them in the array empty_row_indexes
        changeWordArraysAndRowCount(empty_rows_count);
    }

    /**
     * finds indexes of empty rows and stores them in the array empty_row_indexes
     * @return number of empty rows
     */
    private int findEmptyRowIndexes(){
        // Two passes: the first counts blank rows to size the array exactly, the second stores
        // their indexes in ascending order.
        int empty_rows_count=0;
        for(int i=0;i<verse_rows.length;i++){
            if(verse_rows[i].trim().equals("")){
                empty_rows_count++;
            }
        }
        empty_row_indexes=new int[empty_rows_count];
        empty_rows_count=0;
        for(int i=0;i<verse_rows.length;++i){
            if(verse_rows[i].trim().equals("")){
                empty_row_indexes[empty_rows_count]=i;
                empty_rows_count++;
            }
        }
        return empty_rows_count;
    }

    /**
     * excludes empty row indexes and re defines the word arrays and rowCount
     * @param empty_rows_count number of empty rows
     */
    private void changeWordArraysAndRowCount(int empty_rows_count){
        // Non-blank rows are copied in order into a compact array; str and newStr keep their old
        // length, only their first rows are overwritten, and the reduced row_count makes later
        // loops ignore the stale tail. Because the arrays are shared, exercise.str and
        // exercise.newStr see the change.
        String[] copy_array=new String[row_count-empty_rows_count];
        int k=0;
        for(int i=0;i<row_count;i++){
            if(!verse_rows[i].trim().equals("")){
                copy_array[k]=verse_rows[i];
                k++;
            }
        }
        for(int i=0;i<row_count-empty_rows_count;i++){
            // Rows are split on single spaces here, not by the helper used for the first split.
            str[i]=copy_array[i].split(" ");
        }
        for(int i=0;i<row_count-empty_rows_count;i++){
            newStr[i]=copy_array[i].split(" ");
        }
        row_count=row_count-empty_rows_count;
    }

    /**
     * creates a bold, centered text view for each row; the first row of a new exercise is highlighted
     */
    private void createTextViews(){
        // Base text size 20 scaled by the coefficient, e.g. 20 × 1.5 = 30; the bottom padding uses
        // the same scaled value.
        textSize=(int)(20*coefficient);
        ExerciseController exerciseController=exercise.exerciseController;
        exerciseController.textViews=new TextView[row_count];
        for(int i=0;i<exerciseController.textViews.length;i++){
            exerciseController.textViews[i]=new TextView(mContext);
            exerciseController.textViews[i].setPadding(0,0,0,(int)(20*coefficient));
            exerciseController.textViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
            exerciseController.textViews[i].setTextSize(textSize);
            exerciseController.textViews[i].setTypeface(Typeface.DEFAULT_BOLD);
            // Only a new exercise highlights its first line; if getFirstLineOfExercise returns -1
            // no row matches and every row gets the plain colours.
            if(exercise.new_or_cont==0 && i==getFirstLineOfExercise()){
                exerciseController.textViews[i].setTextColor(mActivity.getResources().getColor(R.color.White));
                exerciseController.textViews[i].setBackgroundColor(Colors.getCurrentRowColor(mActivity));
            }else{
                exerciseController.textViews[i].setTextColor(mActivity.getResources().getColor(R.color.Silver));
                exerciseController.textViews[i].setBackgroundColor(Colors.getOtherRowColor(mActivity));
            }
        }
    }

    /**
     * defines the editTextCount variable
     * firstly finds wordCount then calculates acquired word count to find editTextCount
     */
    private void findEditTextCount(){
        // editTextCount is the number of words to ask, computed from the total word count, the
        // difficulty level and the per-row count setting.
        int wordCount=CommonMetsForExs.findWordCount(row_count,str);
        editTextCount=CommonMetsForExs.findEditTextCount(wordCount,row_count,exercise.difficulty_level, exercise.askedWordCountForEachRow);
        exercise.editTextCount=editTextCount;
    }

    /**
     * entries of -1 in rnd mark edit texts that don't exist, they only preserve space
     * skips if there are no edit texts or no random indexes
     */
    private void handleNonExistentEditTexts(){
        // With no edit texts or no rnd entries the arrays are left unset and
        // exercise.editTextCount stays unchanged; the loop below reads rnd up to editTextCount, so
        // rnd must be at least that long.
        if(editTextCount==0 || rnd.length==0){
            return;
        }
        exercise.existentEditTexts=new int[editTextCount];
        // i and k advance together; j advances only past real entries, so the first j slots end up
        // listing positions whose rnd entry isn't -1. E.g. rnd [5, -1, 7] gives [0, 2, 0], where
        // only the first two slots are in the list.
        for(int i=0,j=0,k=0;i<editTextCount;++k){
            exercise.existentEditTexts[j]=k;
            if(rnd[i]!=-1){
                ++j;
            }++i;
        }
        int removedEditTextCount=0;
        for(int ii:rnd){
            if(ii==-1){
                ++removedEditTextCount;
            }
        }
        // E.g. three entries with one -1 leave exercise.editTextCount at 2.
        exercise.editTextCount=editTextCount-removedEditTextCount;
    }

    /**
     * fill the edit text dimension array
     */
    private void defineEditTexts(){
        // Sized by the full count, including slots marked -1.
        editTexts=new CardView[editTextCount];
        for(int i=0;i<editTextCount;i++){
            editTexts[i]=new CardView(mContext);
        }
    }

    /**
     * defines selected_words and selected_words_coordinates arrays
     */
    private void defineSelectedWordsAndCoordinates(){
        // Filled by createTVandETs in the order the masked words appear, top row to bottom, left
        // to right.
        exercise.selected_words=new String[editTextCount];
        exercise.selected_words_coordinates =new ArrayList<>();
    }

    /**
     * calculates number of hints
     */
    private void calculateHintCount(){
        // One hint plus one per eight edit texts: 7 gives 1, 8 gives 2, 17 gives 3.
        exercise.hint_count=1+editTextCount/8;
    }

    /**
     * sets size and location properties of main exercise layout
     */
    private void setExerciseViewParams(){
        int orientation=mActivity.getResources().getConfiguration().orientation;
        // With coefficient 2 the margin is 60 px, so a landscape screen 1920 px wide gets a card
        // 1920 − 300 = 1620 px wide.
        int margin=(int)(30 * coefficient);
        CardView mCardLayout=exercise.exerciseController.stanzaCV;
        if(orientation== Configuration.ORIENTATION_LANDSCAPE){
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(exercise.exerciseController.screen_width-5*margin, ViewGroup.LayoutParams.MATCH_PARENT);
            parms.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCardLayout.setLayoutParams(parms);
            mtcv_width=exercise.exerciseController.screen_width-5*margin;
        }else{
            // Portrait height is half the screen plus a margin for each pair of options, e.g.
            // 1600/2 + (4/2)×60 = 920.
            int ptcv_height=exercise.exerciseController.screen_height/2;
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ptcv_height+(exercise.optionCount/2)*margin);
            parms.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCardLayout.setLayoutParams(parms);
            mtcv_width=exercise.exerciseController.screen_width-margin;
        }
    }

    public void createTVandETs(){ // newStr is 2d, masked words contain '@'
        TextView[] textViews=exercise.exerciseController.textViews;
        // Each row wraps when its measured text exceeds the card width minus another 30 scaled
        // pixels.
        int max_width=mtcv_width-(int)(30*coefficient);
        String[] tempString=new String[]{""};
        int circle_counter=0;
        for(int i=0;i<row_count;i++){
            // Width is measured on the original words from str, so a circle is measured as if it
            // were the word it hides.
            tempString[0]="";
            for(int j=0;j<newStr[i].length;j++){
                tempString[0] += str[i][j]+" ";
                int mt_width=getCurrentTextWidth(i,tempString[0]);
                if(mt_width>max_width){ // wrap to a new line when the row is wider than the page
                    Log.i("bakalim_denet",str[i][j]);
                    textViews[i].append("\n");
                    // After a wrap the measure restarts from the word that caused it, which starts
                    // the new line.
                    tempString[0] = str[i][j]+ " ";
                }
                if(newStr[i][j].contains("@")){ // if the word is masked then place the corresponding ET
                    // circle_counter counts masked words across all rows, so it indexes
                    // selected_words and matches the order of selected_words_coordinates.
                    exercise.selected_words[circle_counter]=str[i][j];
                    if(exercise.practice_id ==3){
                        // Practice 3 keeps the answer without punctuation, so the stored word
                        // differs from the displayed one.
                        exercise.selected_words[circle_counter]=Punctuation.clearPunctuation(exercise.selected_words[circle_counter]);
                    }
                    exercise.selected_words_coordinates.add(new WordCoordinate(i,j));
                    SpannableStringBuilder circleSpannable=getSpannableStringForCircle(getCircleDrawable(i, circle_counter));
                    if(exercise.new_or_cont ==0){ // new rnd, replace with circle
                        textViews[i].append(circleSpannable);
                    }else{ // replace with original or circle
                        // In a continued exercise, masked words before first_empty_mtcv are shown
                        // as the real word and the rest as circles.
                        if(circle_counter< exercise.first_empty_mtcv){ // replace with original
                            textViews[i].append(str[i][j]+" ");
                        }else{ // replace with circle
                            textViews[i].append(circleSpannable);
                        }
                    }
                    circle_counter++;
                }else{
                    textViews[i].append(newStr[i][j]+" ");
                }
            }
            // Same condition as in setupTheExercise, so empty_row_indexes is set whenever it is
            // used.
            if(exercise.position==0 || verse_ids.length>1 ){
                leaveSpaceBetweenVerses(i);
            }
            exercise.exerciseController.container_layout.addView(textViews[i]);
        }
        // Added after all rows, so the eight blank views sit at the bottom of the container.
        addDummyTextViews();
    }

    /**
     * Uses the row's own TextView paint, so the size and bold typeface set in createTextViews
     * apply to the measure.
     */
    private int getCurrentTextWidth(int current_row,String text){
        Rect bounds = new Rect();
        TextView txt=exercise.exerciseController.textViews[current_row];
        Paint text_paint = txt.getPaint();
        text_paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * The image replaces a single space character, and a second space follows it so the next word
     * is not glued to the circle.
     */
    private SpannableStringBuilder getSpannableStringForCircle(int drawable_id){
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        spannableStringBuilder.append(" ");
        spannableStringBuilder.setSpan(new ImageSpan(mContext,drawable_id),spannableStringBuilder.length()-1,spannableStringBuilder.length(),0);
        spannableStringBuilder.append(" ");
        return spannableStringBuilder;
    }

    /**
     * The orange circle appears only when the first masked word of the whole exercise is on the
     * first exercise line, because circle_counter counts across rows.
     */
    private int getCircleDrawable(int current_row,int circle_counter){
        if(current_row==getFirstLineOfExercise()){
            if(circle_counter==0){ // orange circle for the first word
                return R.drawable.orange_circle;
            }
            return R.drawable.white_circle;
        }else{
            return R.drawable.gray_circle;
        }
    }

    /**
     * At difficulty 4 the first line is the first row with more than one word, or -1 when there is
     * none; every other level uses row 0.
     */
    private int getFirstLineOfExercise(){
        if(exercise.difficulty_level==4){
            for(int i=0;i<row_count;i++){
                if(newStr[i].length>1){
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * Before the k-th blank row, k earlier blank rows were removed, so the compact row just above
     * it is empty_row_indexes[k] − k − 1. E.g. blank rows at 2 and 5 add spacing after compact
     * rows 1 and 3.
     */
    private void leaveSpaceBetweenVerses(int index){
        boolean ok=false;
        for(int k=0;k<empty_row_indexes.length;k++){
            if((index+(k+1))==empty_row_indexes[k]){
                ok=true;
                break;
            }
        }
        if(ok){ // put a space to the bottom, there is an empty line here
            exercise.exerciseController.textViews[index].append("\n\n");
        }
    }

    private void addDummyTextViews() {
        TextView[] dummy_textViews=new TextView[8];
        for(int i=0;i<dummy_textViews.length;i++){
            dummy_textViews[i]=new TextView(mContext);
            dummy_textViews[i].setText(" ");
            dummy_textViews[i].setTextSize(textSize);
            exercise.exerciseController.container_layout.addView(dummy_textViews[i]);
        }
    }



    /**
     * Moves state 1 back to 0 and cancels any running timer; it is safe to call before a timer
     * exists.
     */
    public void stopCountDown(){
        if(exercise.game_state ==1){ // if time is counting down
            Log.i("bakalım_probs","hiya");
            exercise.game_state =0;
        }
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    public void startCountDown(){
        // State 2 blocks any restart of the countdown.
        if(exercise.game_state==2){
            return;
        }
        SharedPreferences sp=mActivity.getSharedPreferences("SP_name",Context.MODE_PRIVATE);
        boolean training_mode=sp.getBoolean("training_mode",false);
        // One countdown listener at a time: each earlier one would start its own timer.
        exercise.exerciseController.lottieAnimationView.removeAllAnimatorListeners();
        // Training mode sets state 1 at once and plays no countdown animation; the listener added
        // here only hides the animation layout if an animation later ends.
        if(training_mode){ // if player is on training mode
            exercise.game_state=1;
            exercise.exerciseController.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.i("animation_countdown","here 2: "+animation.getDuration());
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(exercise.game_state==2){
                        return;
                    }
                    exercise.game_state=1;
                    exercise.exerciseController.lottie_layout_exercise.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i("bakalım_probs","buraya geldiCANCEL");
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }else{
            // Outside training mode the countdown animation plays and the timer starts only when
            // it ends.
            exercise.exerciseController.lottie_layout_exercise.setVisibility(View.VISIBLE);
            exercise.exerciseController.lottieAnimationView.setAnimation(R.raw.countdown);
            exercise.exerciseController.lottieAnimationView.playAnimation();
            exercise.exerciseController.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.i("animation_countdown","here 2: "+animation.getDuration());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A pause during the countdown keeps the game paused; resuming plays it again.
                    if(exercise.game_state==2 || exercise.exerciseController.pause_menu_layout.getVisibility()==View.VISIBLE){
                        return;
                    }
                    Log.i("bakalım_probs","buraya geldiEND");
                    exercise.game_state=1;
                    exercise.exerciseController.lottie_layout_exercise.setVisibility(View.GONE);
                    Log.i("animation_countdown","here3");
                    // start counting time
                    // A timer still running is stopped first: this listener also hears the success animation.
                    if(countDownTimer!=null) countDownTimer.cancel();
                    // Runs for 1,800,000 ms, 30 minutes, with a tick each second, so
                    // updateProgressBar(-1) is called about 1800 times; onFinish does nothing.
                    countDownTimer = new CountDownTimer(1800000, 1000) {
                        @Override
                        public void onTick(long arg0) {
                            exercise.exerciseController.exerciseFlow.updateProgressBar(-1);
                        }
                        @Override
                        public void onFinish() {
                        }
                    }.start();

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i("bakalım_probs","buraya geldiCANCEL");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void defineAds(){
        rewardedAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        // The activity must implement RewardedVideoAdListener, or this cast throws
        // ClassCastException.
        rewardedAd.setRewardedVideoAdListener((RewardedVideoAdListener)mActivity);
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build());
        }
        // The interstitial object is always created, but it gets a unit id and loads only for
        // users who aren't pro or have the ads flag on.
        mInterstitialAd=new InterstitialAd(mActivity);

        UserInformationHelper uih=new UserInformationHelper(mActivity);
        if(!uih.isPro() || uih.areAdsOnForErnest()){
            setAdUnitIds();
        }
    }

    /**
     * Picks the interstitial unit id for practice 1, 2 or 3; any other practice_id leaves the id
     * an empty string before the load.
     */
    public void setAdUnitIds() {
        String mAdUnitId = "";
        if(exercise.practice_id==1){
            mAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
        }
        if(exercise.practice_id==2){
            mAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
        if(exercise.practice_id==3){
            mAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
        }
        mInterstitialAd.setAdUnitId(mAdUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


}
