/*
 * Builds and drives a dialog where the user picks how the next exercise on a verse selection
 * should run, then starts it. The constructor sets the layout, restores saved choices from shared
 * preferences, settles the practice type, wires every click, formats the verse label and, when
 * difficulty_level is -1, strips the dialog down to a prompt that only opens InfoActivity. Clicks
 * and spinner picks change the shared fields difficulty_level, practice_id and practiceMode, and
 * several choices are written to preferences at once with commit. The start button packs those
 * fields into an ExerciseBundle and hands it to ChangeActivityHelper on a background thread.
 * Callers construct the object and then call showNextExercisePopup.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes.MistakesActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import java.util.Random;

/**
 * Serves as the item listener for both spinners in the customize section; onItemSelected tells
 * them apart by view id.
 */
public class NextExercisePopup implements AdapterView.OnItemSelectedListener {
    /**
     * Shared selection state read by the start button and passed on to sibling popups:
     * difficulty_level is -1 for the check-verse prompt, 0 for customize and 1 to 5 for the
     * levels; practice_id 1, 2 and 3 match the choose, tapfirst and write buttons; practiceMode 0
     * hides words and 1 hides letters.
     */
    int practice_id,difficulty_level,practiceMode;
    /**
     * Either a single number or a comma-separated list of numbers; createVerseString turns it into
     * the label and shows "0" as the all-verses text.
     */
    String verse_id;

    Activity mActivity;
    private Context mContext;
    private Dialog dialog;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
/**
 * Handed unchanged to every activity and popup launched from here.
 */
UserLearningActivity current_userLearningActivity;
/**
 * Indexes 0 to 4 hold levels 1 to 5, so level n sits at index n-1; index 5 is the customize
 * button.
 */
private ImageView[] level_buttons;
private ImageView main_menu_iv;
    private TextView seviye_text;
    private TextView alistirma_text;
private LinearLayout main_menu_layout;
private LinearLayout progress_layout;
private ImageView progress_iv;
private LinearLayout verse_layout;
private ImageView check_verse_iv;
private CardView btn_start_exercise;
private TextView exercise_verse_no_tv;
private ImageView choose_image_button ;
private ImageView tapfirst_image_button ;
private ImageView write_image_button ;
private TextView title_next_exercise_tv ;
private LinearLayout customize_options_layout ;
private TextView start_exercise_text;
private CardView exercise_hide_words_option_cv,exercise_hide_letters_option_cv;
private ImageView close_button_next_exercise;
/**
 * May be null; the progress click checks for that before showing it.
 */
private InterstitialAd interstitialAd;
private LinearLayout verse_change_layout;
private FloatingActionButton btn_change_verse;

    /**
     * Every argument is stored before the setup calls run, because those calls read the fields and
     * the preferences.
     */
    public NextExercisePopup(Activity mActivity, Context mContext, Dialog dialog,
                             int practice_id, int practiceMode, int difficulty_level,
                             String verse_id, InterstitialAd interstitialAd,
                             UserLearningActivity current_userLearningActivity) {


        this.mActivity = mActivity;
        this.mContext = mContext;
        this.dialog = dialog;

        // The keys read and written below all live in this one preferences file.
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        this.difficulty_level=difficulty_level;
        this.practice_id=practice_id;
        this.practiceMode=practiceMode;
        this.verse_id=verse_id;
        this.interstitialAd=interstitialAd;
        this.current_userLearningActivity=current_userLearningActivity;

        // Order matters: defineElements must run first because it sets the content view that every
        // later lookup depends on, and turnIntoCheckVersePopup runs last so its texts and hidden
        // views override what createVerseString and the others set.
        defineElements();
        defineCustomizeElements();
        defineHideOptionsElements();
        determinePracticeId();
        setButtonClickListeners();
        createVerseString();
        if (difficulty_level==-1)
            turnIntoCheckVersePopup();
    }

    private void defineElements() {
        // setContentView replaces the dialog content, so every findViewById below only works after
        // this call.
        dialog.setContentView(R.layout.popup_next_exercise);
        level_buttons=new ImageView[]{dialog.findViewById(R.id.level_one_button),
                dialog.findViewById(R.id.level_two_button),
        dialog.findViewById(R.id.level_three_button),
        dialog.findViewById(R.id.level_four_button),
        dialog.findViewById(R.id.level_five_button),
        dialog.findViewById(R.id.customize_exercise_button)};
        seviye_text = dialog.findViewById(R.id.seviye_text);
        alistirma_text = dialog.findViewById(R.id.alistirma_text);
        start_exercise_text=dialog.findViewById(R.id.start_exercise_text);
        main_menu_iv=dialog.findViewById(R.id.main_menu_iv);
        main_menu_layout=dialog.findViewById(R.id.main_menu_layout);
        progress_iv=dialog.findViewById(R.id.progress_iv);
        progress_layout=dialog.findViewById(R.id.progress_layout);
        check_verse_iv=dialog.findViewById(R.id.check_verse_iv);
        verse_layout=dialog.findViewById(R.id.verse_layout);
        btn_start_exercise=dialog.findViewById(R.id.btn_start_exercise);
        exercise_verse_no_tv=dialog.findViewById(R.id.exercise_verse_no_tv);
        choose_image_button=dialog.findViewById(R.id.choose_image_button);
        tapfirst_image_button=dialog.findViewById(R.id.tapfirst_image_button);
        write_image_button=dialog.findViewById(R.id.write_image_button);
        title_next_exercise_tv=dialog.findViewById(R.id.title_next_exercise_tv);
        close_button_next_exercise=dialog.findViewById(R.id.close_button_next_exercise);
        customize_options_layout=dialog.findViewById(R.id.customize_options_layout);
        verse_change_layout=dialog.findViewById(R.id.verse_change_layout);
        btn_change_verse=dialog.findViewById(R.id.btn_change_verse);
        TextView kita_text = dialog.findViewById(R.id.kita_text);
        kita_text.setText(mActivity.getString(R.string.verse));
    }

    private void defineCustomizeElements(){
        // Each switch commits its value at once, so the setting persists even when the dialog is
        // closed without starting an exercise.
        Switch training_switch = dialog.findViewById(R.id.training_switch);
        training_switch.setChecked(mPrefs.getBoolean("training_mode",false));
        training_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("training_mode",b);
                prefsEditor.commit();
            }
        });
        Switch dark_mode_switch = dialog.findViewById(R.id.dark_mode_switch);
        dark_mode_switch.setChecked(mPrefs.getBoolean("isDarkChosen",false));
        dark_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               prefsEditor.putBoolean("isDarkChosen",b);
               prefsEditor.commit();
            }
        });

        // Turns the stored count into a spinner index. Stored values 99 and 100 mark the last two
        // entries written by onItemSelected, so they map to 11 and 12 before the shift: stored 3
        // gives index 2, stored 99 gives index 10, stored 100 gives index 11. This lines up only
        // when the cut_word_count array has twelve entries with plain numbers from 1 first.
        int word_count = mPrefs.getInt("askedWordCountForEachRow", 3);
        if (word_count==99) word_count=11;
        if (word_count==100) word_count=12;
        word_count-=1;

        Spinner spinner1 = dialog.findViewById(R.id.cut_words_count_for_each_row_spinner);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(mContext,
                R.array.cut_word_count, R.layout.spinner_customize_options);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter1);
        // If the spinner reports this initial selection once it is laid out, onItemSelected writes
        // the same value back, so this mapping and the one in onItemSelected must stay exact
        // inverses.
        spinner1.setSelection(word_count);
        spinner1.setOnItemSelectedListener(this);

        // The option count is stored two above its index: the default 4 selects index 2, and
        // onItemSelected stores i+2.
        int optionCount = mPrefs.getInt("optionCount", 4);
        optionCount=optionCount-2;

        Spinner spinner2 = dialog.findViewById(R.id.option_count_for_multiple_choice_spinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(mContext,
                R.array.option_count, R.layout.spinner_customize_options);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(optionCount);
        spinner2.setOnItemSelectedListener(this);

    }

    private void defineHideOptionsElements() {
        exercise_hide_words_option_cv = dialog.findViewById(R.id.exercise_hide_words_option_cv);
        exercise_hide_letters_option_cv = dialog.findViewById(R.id.exercise_hide_letters_option_cv);
        // Sets both the highlight and practiceMode from the value passed in, so the green card
        // always matches the mode that will be sent.
        if (practiceMode == 0)
            onHideWordsSelected();
        else
            onHideLettersSelected();

        exercise_hide_words_option_cv.setOnClickListener(v -> {
            onHideWordsSelected();

        });
        exercise_hide_letters_option_cv.setOnClickListener(v -> {
            onHideLettersSelected();
        });
    }

    /**
     * Colours and practiceMode change together here and in onHideLettersSelected, which keeps the
     * highlighted card and the stored mode in step.
     */
    private void onHideWordsSelected() {
        exercise_hide_words_option_cv.setCardBackgroundColor(
                mActivity.getResources().getColor(R.color.GreenMy)); // Choosed
        exercise_hide_letters_option_cv.setCardBackgroundColor(
                mActivity.getResources().getColor(R.color.DarkGray)); // Not choosed
        practiceMode = 0;
    }

    private void onHideLettersSelected() {
        exercise_hide_letters_option_cv.setCardBackgroundColor(
                mActivity.getResources().getColor(R.color.GreenMy)); // Choosed
        exercise_hide_words_option_cv.setCardBackgroundColor(
                mActivity.getResources().getColor(R.color.DarkGray)); // Not choosed
        practiceMode = 1;
    }

    /**
     * A type the user once tapped, saved under chosen_practice_by_user, overrides the practice_id
     * the caller passed. Without one, a passed id is kept unless it is -1, in which case a random
     * type is drawn: levels 1 to 3 get 1 to 3 (nextInt(3)+1), while any other level, including 0,
     * 4, 5 and -1, gets 1 or 2, so write is never drawn for them. Only the chosen type's icon is
     * set to its coloured image; the other two keep the layout's images.
     */
    private void determinePracticeId() {
        if (mPrefs.getInt("chosen_practice_by_user", -1) == -1) {
            if (practice_id == -1) {
                Random random = new Random();
                if (difficulty_level == 1 || difficulty_level == 2 || difficulty_level == 3) {
                    practice_id = random.nextInt(3) + 1;
                } else {
                    practice_id = random.nextInt(2) + 1;
                }
            }
        } else {
            practice_id= mPrefs.getInt("chosen_practice_by_user", 1);
        }
        if (practice_id==1)
            choose_image_button.setImageResource(R.drawable.choose128);
        if (practice_id==2)
            tapfirst_image_button.setImageResource(R.drawable.tapfirst128);
        if (practice_id==3)
            write_image_button.setImageResource(R.drawable.write128);
    }

    private void setButtonClickListeners() {
        // Level 0 opens the customize options straight away; levels 1 to 5 light their own button
        // at index level-1.
        if (difficulty_level==0)
            onCustomizeSelected(level_buttons[5]);
        if (difficulty_level==1)
            level_buttons[difficulty_level-1].setImageResource(R.drawable.a1);
        if (difficulty_level==2)
            level_buttons[difficulty_level-1].setImageResource(R.drawable.a2);
        if (difficulty_level==3)
            level_buttons[difficulty_level-1].setImageResource(R.drawable.three);
        if (difficulty_level==4)
            level_buttons[difficulty_level-1].setImageResource(R.drawable.a4);
        if (difficulty_level==5)
            level_buttons[difficulty_level-1].setImageResource(R.drawable.a5);
        // Each click first dims the button for the level still held in difficulty_level, then
        // lights the clicked one. Example: with level 2 selected, tapping index 3 sets
        // level_buttons[1] to two_gray, level_buttons[3] to a4 and difficulty_level to 4.
        for (int i = 0; i < 6; i++) {
            // A final copy of the loop counter, so each listener keeps its own index.
            final int index=i;
            level_buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving customize mode clears the orange background that onCustomizeSelected
                    // set and hides the options again.
                    if (difficulty_level==0){
                        level_buttons[5].setBackground(
                                mActivity.getResources().getDrawable(R.color.gray));
                        customize_options_layout.setVisibility(View.GONE);
                    }
                    if (difficulty_level==1)
                        level_buttons[difficulty_level-1].setImageResource(R.drawable.one_gray);
                    if (difficulty_level==2)
                        level_buttons[difficulty_level-1].setImageResource(R.drawable.two_gray);
                    if (difficulty_level==3)
                        level_buttons[difficulty_level-1].setImageResource(R.drawable.three_gray);
                    if (difficulty_level==4)
                        level_buttons[difficulty_level-1].setImageResource(R.drawable.four_gray);
                    if (difficulty_level==5)
                        level_buttons[difficulty_level-1].setImageResource(R.drawable.five_gray);

                    if (index==0)
                        level_buttons[index].setImageResource(R.drawable.a1);
                    if (index==1)
                        level_buttons[index].setImageResource(R.drawable.a2);
                    if (index==2)
                        level_buttons[index].setImageResource(R.drawable.three);
                    if (index==3)
                        level_buttons[index].setImageResource(R.drawable.a4);
                    if (index==4)
                        level_buttons[index].setImageResource(R.drawable.a5);
                    // The customize button leads non-pro users to ExerciseCustomizeAdvantagesPopup
                    // with the current state and leaves difficulty_level unchanged; pro users
                    // switch to customize, which sets it to 0.
                    if (index==5){
                        UserInformationHelper userInformationHelper=new UserInformationHelper(mActivity);
                        if (!userInformationHelper.isPro()){
                            ExerciseCustomizeAdvantagesPopup exerciseCustomizeAlert =
                                    new ExerciseCustomizeAdvantagesPopup(mActivity, mContext, dialog,
                                            practice_id, practiceMode, difficulty_level, verse_id,
                                            interstitialAd, current_userLearningActivity);
                            exerciseCustomizeAlert.showCustomizeAdvantagesPopup();
                        }else {
                            onCustomizeSelected(level_buttons[index]);
                        }
                    }
                    else {
                        // Maps the clicked index back to its level, so index 0 gives level 1.
                        difficulty_level = index + 1;
                    }
                }
            });
        }
        // Each type button lights itself, dims the other two and saves its id under
        // chosen_practice_by_user, so determinePracticeId will prefer it on every later opening.
        choose_image_button.setOnClickListener(v -> {
            choose_image_button.setImageResource(R.drawable.choose128);
            tapfirst_image_button.setImageResource(R.drawable.tapfirst_gray128);
            write_image_button.setImageResource(R.drawable.write_gray128);
            practice_id=1;
            prefsEditor.putInt("chosen_practice_by_user",1);
            prefsEditor.commit();
        });
        tapfirst_image_button.setOnClickListener(v -> {
            choose_image_button.setImageResource(R.drawable.choose_gray128);
            tapfirst_image_button.setImageResource(R.drawable.tapfirst128);
            write_image_button.setImageResource(R.drawable.write_gray128);
            practice_id=2;
            prefsEditor.putInt("chosen_practice_by_user",2);
            prefsEditor.commit();
        });
        write_image_button.setOnClickListener(v -> {
            choose_image_button.setImageResource(R.drawable.choose_gray128);
            tapfirst_image_button.setImageResource(R.drawable.tapfirst_gray128);
            write_image_button.setImageResource(R.drawable.write128);
            practice_id=3;
            prefsEditor.putInt("chosen_practice_by_user",3);
            prefsEditor.commit();
        });
        // Only closes the dialog; nothing chosen is sent, though settings already committed stay
        // saved.
        close_button_next_exercise.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Opens InfoActivity for the current verses and closes this dialog.
        check_verse_iv.setOnClickListener(v->{
            Intent intent = new Intent(mActivity, InfoActivity.class);
            intent.putExtra("current_userLearningActivity",current_userLearningActivity);
            intent.putExtra("verse_id",verse_id);
            mActivity.startActivity(intent);
            dialog.dismiss();
        });
        btn_start_exercise.setOnClickListener(v -> {
            // In the check-verse prompt the start button does the same as check_verse_iv.
            if (difficulty_level==-1){
                Intent intent = new Intent(mActivity, InfoActivity.class);
                intent.putExtra("current_userLearningActivity",current_userLearningActivity);
                intent.putExtra("verse_id",verse_id);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }else {
                // Asks the host activity to fetch its rewarded ad before the exercise starts;
                // hosts of any other type skip this.
                if (mActivity instanceof InfoActivity){
                    InfoActivity infoActivity = (InfoActivity)mActivity;
                    infoActivity.getRewardedVideoAd();
                }else if (mActivity instanceof LearningAssistantActivity){
                    LearningAssistantActivity learningAssistantActivity =
                            (LearningAssistantActivity)mActivity;
                    learningAssistantActivity.getRewardedVideoAd();
                }else if (mActivity instanceof MistakesActivity){
                    MistakesActivity mistakesActivity = (MistakesActivity)mActivity;
                    mistakesActivity.getRewardedAd();
                }
                // Shows the loading overlay before the hand-off; the dialog itself is not
                // dismissed here.
                dialog.findViewById(R.id.progress_bar_layout_popupNextExercise).setVisibility(View.VISIBLE);
                // The fields are read inside run, so the bundle holds their values at the moment
                // the thread runs, just after the tap.
                new Thread(new Runnable() {
                    public void run() {
                        ExerciseBundle exerciseBundle = new ExerciseBundle(
                                verse_id, difficulty_level, practice_id, practiceMode);
                        ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(mActivity);
                        changeActivityHelper.passToExerciseActivity(current_userLearningActivity,
                                exerciseBundle);
                    }
                }).start();

            }
        });
        // Starts StarterNavigationActivity without dismissing the dialog.
        main_menu_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StarterNavigationActivity.class);
                mActivity.startActivity(intent);
            }
        });
        progress_iv.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, LearningAssistantActivity.class);
            intent.putExtra("current_userLearningActivity",current_userLearningActivity);
            UserInformationHelper userInformationHelper = new UserInformationHelper(mActivity);
            // Goes straight to LearningAssistantActivity when the user is pro and
            // areAdsOnForErnest is false, or when no loaded ad exists; otherwise the ad is shown
            // and the activity starts from onAdClosed. The dialog is dismissed in both cases
            // without waiting for the ad.
            if ((userInformationHelper.isPro() && !userInformationHelper.areAdsOnForErnest())
                    || interstitialAd==null || !interstitialAd.isLoaded())
                mActivity.startActivity(intent);
            else {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        mActivity.startActivity(intent);
                    }
                });
            }
            dialog.dismiss();
        });

        // The layout row and its button both open the same verse-change popup.
        verse_change_layout.setOnClickListener(v->openChangeVersePopup());
        btn_change_verse.setOnClickListener(v->openChangeVersePopup());
        // Runs after the listeners are set, so it only hides views and changes no handler.
        makeUnnecessaryButtonsInvisible();
    }

    private void openChangeVersePopup() {
        // Passes one less than the verse count, so seven verses give 6; the popup reuses this
        // dialog along with the current selection.
        int ai_verse_count=current_userLearningActivity.getVerse_count()-1;
        ChangeVersesPopup changeVersesPopup = new ChangeVersesPopup(mActivity,mContext,dialog,
                practice_id,practiceMode,difficulty_level,verse_id,interstitialAd,
                current_userLearningActivity,ai_verse_count);
        changeVersesPopup.showChangeVersesPopup();
    }

    /**
     * Shows the customize options, marks the button orange and sets difficulty_level to 0. The
     * scroll is posted so it runs after the newly visible options are laid out; run at once,
     * getBottom could still hold the old height.
     */
    private void onCustomizeSelected(ImageView customizeButton) {
        customize_options_layout.setVisibility(View.VISIBLE);
        ScrollView nextExercisePopup_scrollView = dialog.findViewById(R.id.nextExercisePopup_scrollView);
        nextExercisePopup_scrollView.post(new Runnable() {
            @Override
            public void run() {
                nextExercisePopup_scrollView.smoothScrollTo(0,nextExercisePopup_scrollView.getBottom());
            }
        });
        customizeButton.setBackground(mActivity.getResources().getDrawable(R.color.Orange));
        difficulty_level=0;
    }

    /**
     * Hides the link to the screen that is already hosting the dialog: the verse link inside
     * InfoActivity and the progress link inside LearningAssistantActivity.
     */
    private void makeUnnecessaryButtonsInvisible() {
        if (mActivity instanceof InfoActivity){
            verse_layout.setVisibility(View.GONE);
        }
        if (mActivity instanceof LearningAssistantActivity){
            progress_layout.setVisibility(View.GONE);
        }
    }

    private void createVerseString() {
        String verse_no;
        // A list builds a label with commas and the and string before the last entry: "1,3,5"
        // becomes "1, 3 and 5", and "2,4" becomes "2 and 4". Each part must be a plain integer
        // without spaces, or Integer.valueOf throws NumberFormatException.
        if (verse_id.contains(",")) {
            title_next_exercise_tv.setText(mActivity.getString(R.string.time_for_repeat));
            int[] ayet_id_array;
            String verseNo = "";
            String[] ayet_id_array_from_string = verse_id.split(","); //String'den String[]'e
            ayet_id_array = new int[ayet_id_array_from_string.length];
            for (int i = 0; i < ayet_id_array_from_string.length; i++) {
                ayet_id_array[i] = Integer.valueOf(ayet_id_array_from_string[i]);
            }
            for (int i = 0; i < ayet_id_array.length; i++) {
                verseNo = verseNo + ayet_id_array[i];
                if ((ayet_id_array.length - 2) == i)
                    verseNo = verseNo + " " + mActivity.getString(R.string.and) + " ";
                else if ((ayet_id_array.length - 1) == i)
                    verseNo = verseNo;
                else
                    verseNo = verseNo + ", ";
            }
            verse_no = verseNo;
        } else {
            verse_no = verse_id;
        }
        // Only a whole value of "0" maps to the all-verses text; a list that contains 0 keeps it
        // as a number.
        if (verse_no.equals("0"))
            verse_no = mActivity.getString(R.string.all_verses);
        exercise_verse_no_tv.setText(verse_no);
    }

    private void turnIntoCheckVersePopup(){
        // Only the five level buttons are hidden here, each with its number (their parent holds
        // both), as are the exercise types with their words. The customize button goes with
        // customize_layout below.
        for (int i=0;i<5;i++){
            ((View) level_buttons[i].getParent()).setVisibility(View.GONE);
        }
        // Replaces the title createVerseString set earlier, since this method runs last in the
        // constructor.
        title_next_exercise_tv.setText(mActivity.getString(R.string.next_verse));
        verse_layout.setVisibility(View.GONE);
        start_exercise_text.setText(mActivity.getString(R.string.check_the_verse));
        seviye_text.setVisibility(View.GONE);
        ((View) choose_image_button.getParent()).setVisibility(View.GONE);
        ((View) tapfirst_image_button.getParent()).setVisibility(View.GONE);
        ((View) write_image_button.getParent()).setVisibility(View.GONE);
        alistirma_text.setVisibility(View.GONE);
        // Hides the customize section, and with it the switches and spinners, so nothing in the
        // prompt can change settings.
        dialog.findViewById(R.id.customize_layout).setVisibility(View.GONE);
    }

    /**
     * Call after construction; the transparent window background lets the layout's own shape show,
     * and in landscape the dialog is resized after show.
     */
    public void showNextExercisePopup(){
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            UIHelper.resizeDialogForHorizontalView(dialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.cut_words_count_for_each_row_spinner:
                int word_count;
                Log.i("nexto_exo",adapterView.getAdapter().getCount()+"");
                if (i==adapterView.getCount()-2)
                    word_count=99;
                else if (i==adapterView.getCount()-1)
                    word_count=100;
                else
                    word_count=Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                prefsEditor.putInt("askedWordCountForEachRow", word_count);
                prefsEditor.commit();
                break;
            case R.id.option_count_for_multiple_choice_spinner:
                // Stores the option count two above the index, so index 0 saves 2.
                prefsEditor.putInt("optionCount",i+2);
                prefsEditor.commit();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
