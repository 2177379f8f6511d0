/*
 * Runs a training mode over a verse held as lines of words. It masks whole words or single letters
 * for a difficulty level from one to five, rebuilds each line as rows of text and blank disabled
 * fields, and lets the user reveal or re-hide the masked characters. onClickedTrain loads the
 * saved level and hide mode from shared preferences, wires the buttons and starts the first build.
 * Level buttons and the word/letter options each start another build thread that waits for the
 * previous one. Reveal and hide workers wait for the last build, take the field list through
 * getCurrentEditTexts and write characters or blanks on the UI thread, while onExitTraining raises
 * a stop flag and puts the original text views back.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.InterstitialAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Punctuation;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Settings;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives views looked up in the activity passed in, so that activity's layout must contain every
 * id used in defineViews and in the click handlers.
 */
public class Training {
    private Activity activity;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Original text with one row per verse line and one entry per word; the build reads real
     * characters from it while trainStr supplies the mask.
     */
    private String[][] newStr;
    /**
     * Copy of newStr that a build masks; it is rebuilt for each build, so newStr itself stays
     * unmasked.
     */
    private String[][] trainStr;
    /**
     * One text view per line; its size, typeface and color style every view a build creates, and
     * these views go back into container_info on exit.
     */
    private TextView[] textViews;
    private LinearLayout container_info;
    private ThemeColors themeColors;
    private Context mContext;
    private Dialog dialog;
    private String verse_id;
    private InterstitialAd interstitial_info;
    private UserLearningActivity current_userLearningActivity;

    //train to memorize part BEGIN
    private RelativeLayout training_mode_layout;
    private CardView reveal_cardview, exit_train_cardview, train_to_memorize_cardview;
    private ImageView reveal_iv;
    private TextView reveal_tv;
    private ImageView trainingLevelButtons[];
    /**
     * Set to true by openHiddenWords and to false by hideWords or a level press; revealOrHide
     * picks its action from it.
     */
    public boolean revealed = false;
    /**
     * Ranges from 1 to 5 and is used minus one to index trainingLevelButtons, so a stored value
     * outside that range would throw in setTrainingLevelButtons.
     */
    private int currentDifficultyLevel = 1;

    //settings
    private Settings userSettings;
    /**
     * Keys in the SP_name preferences for the last chosen level and the hide mode.
     */
    private static String trainingLastLevelPrefStr = "chosen_training_level";
    private static String hideWordsOrLettersPrefStr = "hideWordsOrLetters";
    private CardView hide_words_option_cv, hide_letters_option_cv;
    /**
     * 0 hides whole words and 1 hides letters; it is saved under hideWordsOrLettersPrefStr and
     * passed to the masking call.
     */
    private int hide_word_or_letter;

    private TextView trainingLevelTv, trainingHideTv;
    /**
     * Holds the initial build thread from onClickedTrain first, then the latest reveal or hide
     * worker; getCurrentEditTexts checks whether it is alive.
     */
    private Thread workingUpdateTextViewThread;
    // The last build started. The next build, reveal or hide waits for it, so they run in tap order.
    private Thread buildThread;
    /**
     * Set by onExitTraining and read by the build loop and by its posted UI tasks, so an exit
     * stops further lines from being added.
     */
    private boolean stopUpdateTextViewThread;
    /**
     * One vertical layout per verse line; each build overwrites the entries.
     */
    private LinearLayout lineLayouts[];
    /**
     * Grows together with hiddenCharacters during a build: the field at index k hides the
     * character at index k of hiddenCharacters.
     */
    private List<EditText> editTexts;
    private List<Character> hiddenCharacters;

    /**
     * defineViews must run before setTrainingLevelButtons, which uses the button array built
     * there. currentDifficultyLevel is still 1 at this point, so level one shows as active until
     * onClickedTrain loads the saved level.
     */
    public Training(Activity activity, String[][] newStr, TextView[] textViews,
                    LinearLayout container_info, ThemeColors themeColors, Context context,
                    Dialog dialog, String verse_id, InterstitialAd interstitial_info,
                    UserLearningActivity current_userLearningActivity, Settings userSettings) {
        this.activity = activity;
        // Same preferences file that onClickedTrain later reads the saved level and hide mode
        // from.
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        this.newStr = newStr;
        this.textViews = textViews;
        this.container_info = container_info;
        this.themeColors = themeColors;
        this.mContext = context;
        this.dialog = dialog;
        this.verse_id = verse_id;
        this.interstitial_info = interstitial_info;
        this.current_userLearningActivity = current_userLearningActivity;
        this.userSettings = userSettings;
        defineViews();
        setTrainingLevelButtons();
    }

    private void defineViews() {
        //train to memorize part BEGIN
        training_mode_layout = activity.findViewById(R.id.training_mode_layout);
        reveal_cardview = activity.findViewById(R.id.reveal_cardview);
        reveal_iv = activity.findViewById(R.id.reveal_iv);
        reveal_tv = activity.findViewById(R.id.reveal_tv);
        trainingLevelButtons = new ImageView[]{
                activity.findViewById(R.id.training_level_one_button),
                activity.findViewById(R.id.training_level_two_button),
                activity.findViewById(R.id.training_level_three_button),
                activity.findViewById(R.id.training_level_four_button),
                activity.findViewById(R.id.training_level_five_button)
        };
        hide_words_option_cv = activity.findViewById(R.id.hide_words_option_cv);
        hide_letters_option_cv = activity.findViewById(R.id.hide_letters_option_cv);
        exit_train_cardview = activity.findViewById(R.id.exit_train_cardview);
        train_to_memorize_cardview = activity.findViewById(R.id.train_to_memorize_cardview);

        // Holds one slot per line of newStr. updateTextViews loops over this length and indexes
        // strings, textViews and newStr by the same line number, so each of them needs at least
        // this many rows.
        lineLayouts = new LinearLayout[newStr.length];
        editTexts = new ArrayList<>();
        hiddenCharacters = new ArrayList<>();
    }

    /**
     * Paints all five buttons gray, then swaps in the active drawable for currentDifficultyLevel
     * and attaches listeners that pass the zero-based index. For example, level 3 maps to index 2,
     * which gets R.drawable.three.
     */
    private void setTrainingLevelButtons() {
        /*set gray by default*/
        for(int i=0; i<5; i++) {
            int drawableId = R.drawable.one_gray;
            switch (i) {
                case 0: {
                    drawableId = R.drawable.one_gray;
                    break;
                }
                case 1: {
                    drawableId = R.drawable.two_gray;
                    break;
                }
                case 2: {
                    drawableId = R.drawable.three_gray;
                    break;
                }
                case 3: {
                    drawableId = R.drawable.four_gray;
                    break;
                }
                case 4: {
                    drawableId = R.drawable.five_gray;
                    break;
                }
            }
            trainingLevelButtons[i].setImageResource(drawableId);
        }

        /*set active*/
        int drawableId = R.drawable.a1;
        switch(currentDifficultyLevel - 1){
            case 0: {
                drawableId = R.drawable.a1;
                break;
            }
            case 1: {
                drawableId = R.drawable.a2;
                break;
            }
            case 2: {
                drawableId = R.drawable.three;
                break;
            }
            case 3: {
                drawableId = R.drawable.a4;
                break;
            }
            case 4: {
                drawableId = R.drawable.a5;
                break;
            }
        }

        trainingLevelButtons[currentDifficultyLevel - 1].setImageResource(drawableId);
        for (int i = 0; i < 5; i++) {
            int finalI = i;
            // Each listener passes its own zero-based position; finalI is needed because a lambda
            // can only capture effectively final locals.
            trainingLevelButtons[i].setOnClickListener(v -> {
                onTrainLevelButtonPressed(finalI);
            });
        }
    }

    /**
     * Takes a zero-based index from 0 to 4 and stores level index plus one, so pressing the third
     * button saves 3. It resets the reveal toggle because the rebuilt lines show their fields
     * blank.
     */
    private void onTrainLevelButtonPressed(int i) {
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.VISIBLE);
        toggleRevealButton(1);
        currentDifficultyLevel = i + 1;
        // commit writes synchronously; onClickedTrain reads this key the next time training opens.
        prefsEditor.putInt(trainingLastLevelPrefStr, currentDifficultyLevel); prefsEditor.commit();

        /*first set active level color*/
        int drawableId = R.drawable.a1;
        switch(i){
            case 0: {
                drawableId = R.drawable.a1;
                break;
            }
            case 1: {
                drawableId = R.drawable.a2;
                break;
            }
            case 2: {
                drawableId = R.drawable.three;
                break;
            }
            case 3: {
                drawableId = R.drawable.a4;
                break;
            }
            case 4: {
                drawableId = R.drawable.a5;
                break;
            }
        }
        trainingLevelButtons[i].setImageResource(drawableId);

        /*next, set gray for others*/
        for(int gray = 0; gray<5; gray++){
            int grayDrawableId = R.drawable.one_gray;
            switch(gray){
                case 0: {
                    grayDrawableId = R.drawable.one_gray;
                    break;
                }
                case 1: {
                    grayDrawableId = R.drawable.two_gray;
                    break;
                }
                case 2: {
                    grayDrawableId = R.drawable.three_gray;
                    break;
                }
                case 3: {
                    grayDrawableId = R.drawable.four_gray;
                    break;
                }
                case 4: {
                    grayDrawableId = R.drawable.five_gray;
                    break;
                }
            }

            // The active button was set above, so it is skipped here to keep it from being grayed
            // again.
            if(gray != i){
                trainingLevelButtons[gray].setImageResource(grayDrawableId);
            }
        }

        // The layout is built off the UI thread. Each build waits for the one before, so rapid
        // presses queue their rebuilds instead of interleaving them.
        Thread previousBuild = buildThread;
        buildThread = new Thread(new Runnable() {
            @Override
            public void run() {
                awaitThread(previousBuild);
                // Uses i+1 directly rather than reading the value just stored in preferences.
                updateTextForTraining(i+1);
            }
        });
        buildThread.start();
    }

    /**
     * Called on every onClickedTrain; setting a listener replaces the previous one, so repeated
     * calls do not stack handlers.
     */
    private void setButtonClickListeners() {
        trainingLevelTv = activity.findViewById(R.id.trainingLevelTv);
        trainingLevelTv.setTextColor(themeColors.default_text_color);
        trainingHideTv = activity.findViewById(R.id.trainingHideTv);
        trainingHideTv.setTextColor(themeColors.default_text_color);

        hide_words_option_cv.setOnClickListener(view -> {
            hide_word_or_letter = 0;
            hide_words_option_cv.setCardBackgroundColor(activity.getResources().getColor(R.color.Orange));
            hide_letters_option_cv.setCardBackgroundColor(activity.getResources().getColor(R.color.Gray));

            // Switching mode restarts at level one. hide_word_or_letter is set before this call,
            // so the build thread sees the new mode.
            onTrainLevelButtonPressed(0);

            prefsEditor.putInt(hideWordsOrLettersPrefStr, hide_word_or_letter); prefsEditor.commit();
        });
        hide_letters_option_cv.setOnClickListener(view -> {
            hide_word_or_letter = 1;
            hide_letters_option_cv.setCardBackgroundColor(activity.getResources().getColor(R.color.Orange));
            hide_words_option_cv.setCardBackgroundColor(activity.getResources().getColor(R.color.Gray));

            onTrainLevelButtonPressed(0);

            prefsEditor.putInt(hideWordsOrLettersPrefStr, hide_word_or_letter); prefsEditor.commit();
        });
        train_to_memorize_cardview.setOnClickListener(view -> {
            // Passes the level shown now, which is whichever level was pressed or loaded last.
            NextExercisePopup nextExercisePopup = new NextExercisePopup(activity, mContext, dialog, -1, 0, currentDifficultyLevel, verse_id, interstitial_info, current_userLearningActivity); nextExercisePopup.showNextExercisePopup();
        });
    }

    /**
     * The flag flips as soon as the toggle runs, before the worker finishes, so the next tap picks
     * the other action.
     */
    public void revealOrHide() {
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.VISIBLE);
        if (!revealed)
            openHiddenWords();
        else
            hideWords();
    }

    /**
     * Returns at once for a null or finished thread; the loop joins again after an interrupt
     * because join returns early when that happens.
     */
    private static void awaitThread(Thread thread) {
        while (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
                // A later reveal or hide interrupts this thread; it still waits for the build.
            }
        }
    }

    /**
     * The reveal and hide threads call it after awaitThread, so the last build started is complete
     * and the list is copied whole. A failed copy is logged and an empty list is returned.
     * workingUpdateTextViewThread must already be set, which onClickedTrain does.
     */
    private synchronized List<EditText> getCurrentEditTexts() {
        List<EditText> currentEditTexts = new ArrayList<>();
        // Synchronized on the instance like updateTextForTraining, so it cannot run in the middle
        // of a build. The check is on whichever worker the field names now, which is the caller
        // unless a later tap replaced it; a live worker gets a snapshot copy.
        if(workingUpdateTextViewThread.isAlive()){
            try{
                currentEditTexts = new ArrayList<>(editTexts);
            }catch(Exception e){
                new LogHelper(activity).logError("Training_edit_text_error", e.getMessage());
            }
        }else{
            // No copy is made here: the caller gets the shared list itself.
            currentEditTexts = editTexts;
        }

        return currentEditTexts;
    }

    private void openHiddenWords() {
        toggleRevealButton(0);

        if (workingUpdateTextViewThread != null && workingUpdateTextViewThread.isAlive()) {
            workingUpdateTextViewThread.interrupt();
        }
        // Captured on the UI thread at the tap, so this worker waits for the build that was
        // current then, not for one started later.
        Thread build = buildThread;
        workingUpdateTextViewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                awaitThread(build);
                List<EditText> currentEditTexts = getCurrentEditTexts();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        for(EditText text : currentEditTexts){
                            // Relies on index k of the field list pairing with index k of
                            // hiddenCharacters; for example, if the third field hides 'o',
                            // hiddenCharacters.get(2) is 'o'.
                            text.setText(String.valueOf(hiddenCharacters.get(i)));
                            i++;
                        }
                        // Hides the spinner that revealOrHide showed.
                        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.GONE);
                    }
                });
            }
        });
        workingUpdateTextViewThread.start();
    }

    private void hideWords() {
        toggleRevealButton(1);
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.VISIBLE);
        if (workingUpdateTextViewThread != null && workingUpdateTextViewThread.isAlive()) {
            workingUpdateTextViewThread.interrupt();
        }

        Thread build = buildThread;
        workingUpdateTextViewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                awaitThread(build);
                List<EditText> currentEditTexts = getCurrentEditTexts();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(EditText text : currentEditTexts){
                            // Empties each field, returning it to the blank state the build
                            // created.
                            text.setText("");
                        }
                        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.GONE);
                    }
                });
            }
        });
        workingUpdateTextViewThread.start();
    }

    /**
     * A value of 1 means hidden: it clears revealed and shows the reveal label. Any other value
     * sets revealed and shows the hide label.
     */
    private void toggleRevealButton(int revealedInt) {
        if (revealedInt == 1) {
            revealed = false;
            reveal_iv.setImageResource(R.drawable.focus_eye_24dp);
            reveal_tv.setText(activity.getString(R.string.reveal));
        } else {
            revealed = true;
            reveal_iv.setImageResource(R.drawable.exit_focus_mode);
            reveal_tv.setText(activity.getString(R.string.hide));
        }
    }

    /**
     * getTextSize returns pixels, while the callers pass sizes in sp. Dividing by scaledDensity
     * converts them: 48 px at a scaled density of 3.0 gives 16 sp, which draws back at 48 px.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    /**
     * Copies size, typeface and color so each built view looks like the line's original text view.
     */
    private void setTextViewProps(TextView textView, TextView baseTextView){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(activity, baseTextView.getTextSize()));
        textView.setTypeface(baseTextView.getTypeface());
        textView.setTextColor(baseTextView.getCurrentTextColor());
    }

    /*Update Textviews*/
    private void updateTextViews(String[][] strings){
        // Runs on a build thread. Posting the clear first queues it ahead of this build's later
        // line posts, so the old content goes before new lines arrive. strings is the masked text,
        // and newStr gives the real characters at the same positions.
        activity.runOnUiThread(() -> container_info.removeAllViews());
        for(int i=0; i<lineLayouts.length; i++){
            Log.i("TRAINING_LOG", "" + stopUpdateTextViewThread);
            // Checked before each line, so an exit stops the build at the next line boundary.
            if(stopUpdateTextViewThread){
                Log.i("TRAINING_LOG", "eee???");
                break;
            }
            Log.i("TRAINING_LOG", "why continue");
            lineLayouts[i] = new LinearLayout(activity);
            lineLayouts[i].setOrientation(LinearLayout.VERTICAL);

            //horizontal
            List<LinearLayout> horizontalLayouts = new ArrayList<>();
            horizontalLayouts.add(new LinearLayout(activity));
            int horizontalLayoutsIndex = 0;

            //check if next word won't fit into screen
            final float scale = DeviceHelper.getScreenSizeCoefficient(activity);
            // Screen width minus a 30-unit margin scaled by the device coefficient.
            int pageWidth = DeviceHelper.getScreenWidth(activity) - (int)(30 * scale);

            String fitCheckStr = "";
            for(int j=0; j<strings[i].length; j++){
                // fitCheckStr holds the words already on the current row plus this one, measured
                // together to decide wrapping.
                fitCheckStr += strings[i][j] + " ";
                TextView currentTextView = new TextView(activity);
                setTextViewProps(currentTextView, textViews[i]);

                /*count string bounds*/
                Rect bounds = new Rect();
                Paint fitCheckPaint = currentTextView.getPaint();
                // Measured with the line's original size and typeface, so the width matches what
                // is drawn.
                fitCheckPaint.setTextSize(textViews[i].getTextSize());
                fitCheckPaint.setTypeface(textViews[i].getTypeface());
                fitCheckPaint.getTextBounds(fitCheckStr, 0, fitCheckStr.length(), bounds);
                int fitCheckWidth = bounds.width();
                // Wraps 50 scaled units before pageWidth. With scale 1 and a 1080 px screen,
                // pageWidth is 1050 and the limit is 1000: if "the quick " measures 980 and "the
                // quick brown " measures 1020, a new row starts, brown goes on it, and fitCheckStr
                // becomes "brown ".
                if(fitCheckWidth > pageWidth - (int)(50 * scale)){
                    fitCheckStr = strings[i][j] + " ";
                    horizontalLayouts.add(new LinearLayout(activity));
                    horizontalLayoutsIndex++;
                }

                // Words with no '@' are shown whole from newStr; masked words are built one
                // character at a time.
                if(!strings[i][j].contains("@")) {
                    currentTextView.append(newStr[i][j] + " ");
                }else{
                    /*first add every character to horizontal layout. then after adding add text view*/
                    for(int x=0; x<strings[i][j].length(); x++){
                        // Indexes newStr with positions from the masked word, so both must have
                        // the same length. Punctuation stays visible even where it is masked.
                        if (strings[i][j].charAt(x) == '@' && !Punctuation.isPunctuation(newStr[i][j].charAt(x))) {
                            EditText editText = new EditText(activity);
                            editText.setText("");
                            // Disabled so the user cannot type; its text is changed only by reveal
                            // and hide.
                            editText.setEnabled(false);
                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(activity, textViews[i].getTextSize()));

                            // mutate keeps the tint from spreading to other fields that share the
                            // same background drawable.
                            editText.getBackground().mutate().setColorFilter(themeColors.text_color, PorterDuff.Mode.SRC_ATOP);
                            editText.setTextColor(themeColors.text_color);

                            horizontalLayouts.get(horizontalLayoutsIndex).addView(editText);
                            // Adds a space for each blank field so the wrap check counts the
                            // field's width.
                            fitCheckStr += " ";
                            // Added as a pair with its character, which keeps the index pairing
                            // that openHiddenWords uses.
                            editTexts.add(editText);
                            hiddenCharacters.add(newStr[i][j].charAt(x));
                        } else {
                            TextView firstLetter = new TextView(activity);
                            setTextViewProps(firstLetter, textViews[i]);
                            firstLetter.append(String.valueOf(newStr[i][j].charAt(x)));
                            horizontalLayouts.get(horizontalLayoutsIndex).addView(firstLetter);
                        }
                    }
                    // For a masked word this view holds only spacing after its characters: one
                    // space for a single-character word and two otherwise.
                    currentTextView.append(newStr[i][j].length() == 1 ? " " : "  ");
                    fitCheckStr += " ";
                }

                // Holds the whole word when it is unmasked, or only the trailing spacer when it is
                // masked.
                horizontalLayouts.get(horizontalLayoutsIndex).addView(currentTextView);
            }

            /*write to special container*/
            // Kept here, as a later build replaces lineLayouts[i] before these tasks may run.
            LinearLayout lineLayout = lineLayouts[i];
            // Each line is posted on its own, so lines appear one by one as they are built.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rechecked on the UI thread, because an exit may come after this task was
                        // posted.
                        if(!stopUpdateTextViewThread){
                            container_info.addView(lineLayout);
                            addStripeToContainer();
                        }
                    } catch (IllegalStateException e) {
                        // Logged instead of thrown; for example, addView throws this when the view
                        // already has a parent.
                        new LogHelper(activity).logError("TRAINING_ERROR_ILLEGAL_STATE", e.getMessage());
                    }
                    /*add all horizontal lines to verse*/
                    for (int i = 0; i <= horizontalLayouts.size() - 1; i++) {
                        if (horizontalLayouts.get(i) == null) {
                            break;
                        }
                        lineLayout.addView(horizontalLayouts.get(i));
                    }
                    // Runs after each line, so the spinner goes away once the first line is shown.
                    activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.GONE);
                }
            });
        }
    }

    private void addStripeToContainer() {
        ImageView stripeIv = new ImageView(activity);
        // The stripe fills the container's width and is 10 units tall, scaled by the screen size
        // coefficient.
        stripeIv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DeviceHelper.getScreenSizeCoefficient(activity) * 10)));
        stripeIv.setImageResource(themeColors.stripe_drawable);
        container_info.addView(stripeIv);
    }

    /**
     * Gives trainStr its own row arrays, so masking it leaves newStr unchanged for updateTextViews
     * to read.
     */
    private void copyCurrentStrToTrainStr(){
        trainStr = new String[newStr.length][];
        for(int i=0; i<newStr.length; i++){
            trainStr[i] = new String[newStr[i].length];
            for(int j=0; j<newStr[i].length; j++){
                trainStr[i][j] = newStr[i][j];
            }
        }
    }

    /*Update text for train*/
    private synchronized void updateTextForTraining(int level) {
        // Synchronized, so only one build runs at a time and getCurrentEditTexts cannot copy
        // during one. The whole layout pass runs under the lock; only its posted UI tasks run
        // later.
        copyCurrentStrToTrainStr();
        // Masks trainStr for this level and hide mode; updateTextViews then treats each '@' in the
        // result as a character to hide.
        CommonMetsForExs.replaceWithAsterisk(lineLayouts.length, trainStr, 0, level, 1, hide_word_or_letter);

        updateTextViews(trainStr);                                 //update textviews
    }

    /*When exiting from training mode*/
    public void updateTextOnExitTraining(){
        // Runs on the calling thread and puts the original text views back, adding a stripe after
        // each when the striped setting is on.
        container_info.removeAllViews();
        for(int i = 0; i<textViews.length; i++){
            container_info.addView(textViews[i]);
            if(userSettings.isStriped){
                addStripeToContainer();
            }
        }
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.GONE);

    }

    /*Train click definitions*/
    public void onClickedTrain(){
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.VISIBLE);
        // Cleared so a build started here is not stopped by an earlier exit.
        stopUpdateTextViewThread = false;
        //set buttons
        currentDifficultyLevel = mPrefs.getInt(trainingLastLevelPrefStr, 1);
        hide_word_or_letter = mPrefs.getInt(hideWordsOrLettersPrefStr, 0);

        hide_words_option_cv.setCardBackgroundColor(hide_word_or_letter == 0 ? activity.getResources().getColor(R.color.Orange) : activity.getResources().getColor(R.color.Gray));
        hide_letters_option_cv.setCardBackgroundColor(hide_word_or_letter == 1 ? activity.getResources().getColor(R.color.Orange) : activity.getResources().getColor(R.color.Gray));


        // Repaints the level buttons for the loaded level.
        setTrainingLevelButtons();
        setButtonClickListeners();

        training_mode_layout.setVisibility(View.VISIBLE);


        //start generating train view in background
        workingUpdateTextViewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("TRAINING_LOG", "id: " + workingUpdateTextViewThread.getId());
                // Reads the stored level again, falling back to the one just loaded.
                updateTextForTraining(mPrefs.getInt(trainingLastLevelPrefStr, currentDifficultyLevel));
            }
        });
        workingUpdateTextViewThread.start();
        // Set on the UI thread, so a reveal, hide or level press made after this waits on the
        // initial build.
        buildThread = workingUpdateTextViewThread;
    }

    public void onExitTraining(){
        // Raised first, so the running build stops at its next line and its queued tasks skip
        // adding lines.
        stopUpdateTextViewThread = true;
        activity.findViewById(R.id.progress_bar_layout_info).setVisibility(View.VISIBLE);
        // Resets the button's icon and label to reveal for the next time training opens.
        reveal_iv.setImageResource(R.drawable.focus_eye_24dp);
        reveal_tv.setText(activity.getString(R.string.reveal));
        updateTextOnExitTraining();
        training_mode_layout.setVisibility(View.GONE);
        activity.findViewById(R.id.info_buttons).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.collapse_button).setVisibility(View.VISIBLE);
    }
    //train to memorize part END
}
