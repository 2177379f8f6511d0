/*
 * Builds one page per verse entry of a learning activity: five exercise-level star ratings, a
 * reciting rating, the verse's first line and a caption. Taps lead to InfoActivity,
 * RecitingActivity or a NextExercisePopup. The row's views live in adapter fields, not the holder.
 * Each bind looks them up first in define, and the rating, caption and listener steps read those
 * fields, so define must stay first. Star counts come from digit strings on the
 * UserLearningActivity: five digits per position for levels and one for reciting.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Reciting.RecitingActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

public class VersePageAdapter extends RecyclerView.Adapter<VersePageAdapter.MyViewHolder>{

    private int[] progressIndicator;
    private Context context;
    /**
     * These view fields point at whichever row was bound most recently; define reassigns them at
     * the start of every bind.
     */
    private RatingBar resultStars[];
    private Activity activity;
    private LinearLayout[] level_stars_layouts;
    private LinearLayout reciting_stars_layout, verse_preview_layout, check_verse_layout;
    private ImageView[] exerciseArrowImages;
    private ImageView recitingArrowImage;

    private RatingBar resultRecitingStars;
    /**
     * One digit per position giving its reciting stars; position p reads character p.
     */
    private String reciting_stars_str;
    private UserLearningActivity current_userLearningActivity;

    /**
     * Created once for this adapter and handed to every NextExercisePopup it opens.
     */
    private Dialog dialog;

    private TextView take_a_look_at_tv, verse_first_line_tv;

    /**
     * Set from the tapped level just before each popup opens, giving a value from 1 to 5.
     */
    private int difficulty_level;

    public VersePageAdapter(int[] progressIndicator, Context context, Activity activity, UserLearningActivity current_userLearningActivity) {
        this.progressIndicator = progressIndicator;
        this.context = context;
        this.activity = activity;

        this.current_userLearningActivity = current_userLearningActivity;

        this.dialog = new Dialog(activity);

        // Fills in a missing reciting string and writes it back to the learning activity and to
        // shared preferences before any page is bound, so setStarsRating has a string to index.
        reciting_stars_str = getRecitingStars();
        current_userLearningActivity.setReciting_stars_str(reciting_stars_str);
        new UserInformationHelper(activity).updateUserLearningActivityInSharedPref(current_userLearningActivity);
    }


    private String getRecitingStars(){
        String reciting_stars = "";

        // A null or blank string becomes one "0" per verse, e.g. a verse count of 3 gives "000".
        // Any other string is kept as it is, whatever its length.
        if (current_userLearningActivity.getReciting_stars_str() == null || current_userLearningActivity.getReciting_stars_str().trim().equals("")){
            for (int i = 0; i< current_userLearningActivity.getVerse_count(); i++){
                reciting_stars += "0";
            }
        }
        else {
            reciting_stars = current_userLearningActivity.getReciting_stars_str();
        }

        return reciting_stars;
    }

    @NonNull
    @Override
    public VersePageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_progress_adapter_layout, parent, false);
        return new VersePageAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VersePageAdapter.MyViewHolder holder, final int position) {

        // The adapter position doubles as the verse id. Position 0 is captioned as all verses
        // whenever the indicator does not have exactly two entries.
        String verse_id = "" + position;
        // Must run first, because the steps below use the view fields it points at this row.
        define(holder.itemView, position);

        setClickListenerstoLevelLayouts(verse_id);

        setButtonClickListeners(verse_id);

        setStarsRating(position);

        setTakeALookAtString(position, verse_id);

        setFirstLineToTextView(position);
    }


    @Override
    public int getItemCount() {
        // A two-entry indicator yields a single page. Any other length yields one page per entry,
        // e.g. length 4 gives pages 0 to 3.
        if (progressIndicator.length ==2){
            return 1;
        }
        else
            return progressIndicator.length;
    }


    /**
     * Holds no view references; the adapter finds the views again on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }




    private void define(View itemView, int position) {
        defineViews(itemView, position);
    }


    private void defineViews(View itemView, int position) {
        defineStars(itemView);

        defineResultStars(itemView);

        take_a_look_at_tv = itemView.findViewById(R.id.take_a_look_at_tv);
        verse_first_line_tv = itemView.findViewById(R.id.verse_first_line_tv);

        verse_preview_layout = itemView.findViewById(R.id.verse_preview_layout);
        check_verse_layout = itemView.findViewById(R.id.check_verse_layout);
    }


    private  void passToRecitingActivity(String verse_id){
        Intent intent = new Intent(activity, RecitingActivity.class);
        intent.putExtra("comingFrom", "LearningAssistantActivity");
        intent.putExtra("current_userLearningActivity", current_userLearningActivity);
        intent.putExtra("verse_id", verse_id);
        activity.startActivity(intent);
        // Closes the current screen after starting RecitingActivity, whereas passToInfoActivity
        // leaves it open.
        activity.finish();
    }

    private void setButtonClickListeners(String verse_id) {

        check_verse_layout.setOnClickListener(view -> passToInfoActivity(verse_id));

        reciting_stars_layout.setOnClickListener(view -> passToRecitingActivity(verse_id));

        recitingArrowImage.setOnClickListener(view -> passToRecitingActivity(verse_id));

        verse_preview_layout.setOnClickListener(view -> passToInfoActivity(verse_id));

    }


    private void setStarsRating(int position){
        // Starts at zeros, so adding each digit simply sets it.
        int[] verse_stars_int_arr = new int[5];

        String learning_stars_str = current_userLearningActivity.getProgress_stars_str();


        for (int i = 0; i< verse_stars_int_arr.length; i++){
            // Level i of position p is character 5p+i, e.g. position 2 reads characters 10 to 14
            // for levels 1 to 5.
            int char_to_number = Character.getNumericValue(learning_stars_str.charAt(5*position+i));
            verse_stars_int_arr[i] += char_to_number;
        }

        int recitingStars = Character.getNumericValue(reciting_stars_str.charAt(position));
        for (int i = 0; i < 5; i++) {
            resultStars[i].setRating(verse_stars_int_arr[i]);
        }

        resultRecitingStars.setRating(recitingStars);

    }

    private void setTakeALookAtString(int position, String verse_id) {
        String take_a_look_at_str;

        // With a two-entry indicator (the single-page case) the one page stands for the whole
        // poem. Otherwise page 0 covers all verses and page n names verse n.
        if (progressIndicator.length-1 == 1){
            take_a_look_at_str = activity.getString(R.string.check_the_poem);
        }
        else if (position == 0){
            take_a_look_at_str = activity.getString(R.string.all_verses_together);
        }
        else
            take_a_look_at_str = activity.getString(R.string.check_the_verse) + " " + verse_id;

        take_a_look_at_tv.setText(take_a_look_at_str);
    }

    private void setFirstLineToTextView(int position) {

        // Takes the verse text at this position from the content's verse array and keeps only the
        // part before the first newline.
        String first_line = current_userLearningActivity.getContent().getContent_verses(activity, current_userLearningActivity)[position].split("\n")[0];
        verse_first_line_tv.setText(first_line);
    }

    private void passToInfoActivity(String verse_id) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("verse_id", verse_id);
        intent.putExtra("current_userLearningActivity", current_userLearningActivity);
        activity.startActivity(intent);
    }

    private void defineStars(View view) {
        LinearLayout first_level_stars_layout, second_level_stars_layout, third_level_stars_layout, fourth_level_stars_layout, fifth_level_stars_layout;

        first_level_stars_layout = view.findViewById(R.id.first_level_stars_layout);
        second_level_stars_layout = view.findViewById(R.id.second_level_stars_layout);
        third_level_stars_layout = view.findViewById(R.id.third_level_stars_layout);
        fourth_level_stars_layout = view.findViewById(R.id.fourth_level_stars_layout);
        fifth_level_stars_layout = view.findViewById(R.id.fifth_level_stars_layout);

        level_stars_layouts = new LinearLayout[]{first_level_stars_layout, second_level_stars_layout, third_level_stars_layout, fourth_level_stars_layout, fifth_level_stars_layout};

        reciting_stars_layout = view.findViewById(R.id.reciting_stars_layout);

        exerciseArrowImages = new ImageView[]{view.findViewById(R.id.exercise1_arrow_image), view.findViewById(R.id.exercise2_arrow_image), view.findViewById(R.id.exercise3_arrow_image),
                view.findViewById(R.id.exercise4_arrow_image), view.findViewById(R.id.exercise5_arrow_image)};

        recitingArrowImage = view.findViewById(R.id.reciting_arrow_image);
    }

    private void defineResultStars(View view) {
        RatingBar resultStars1, resultStars2, resultStars3, resultStars4, resultStars5;
        resultStars1 = view.findViewById(R.id.resultStars1);
        resultStars2 = view.findViewById(R.id.resultStars2);
        resultStars3 = view.findViewById(R.id.resultStars3);
        resultStars4 = view.findViewById(R.id.resultStars4);
        resultStars5 = view.findViewById(R.id.resultStars5);

        resultStars = new RatingBar[]{resultStars1, resultStars2, resultStars3, resultStars4, resultStars5};

        resultRecitingStars = view.findViewById(R.id.resultRecitingStars);
    }



    private void setClickListenerstoLevelLayouts(String verse_id) {
        for (int i=0; i<5; i++){
            // Copied on each pass because the lambdas need an effectively final value. Level index
            // i opens difficulty i + 1, so the five layouts map to difficulties 1 to 5.
            int current_level = i;
            level_stars_layouts[i].setOnClickListener(view -> onNewExerciseChosen(current_level , verse_id));

            // The arrow beside each level does the same as tapping that level's stars.
            exerciseArrowImages[i].setOnClickListener(view -> onNewExerciseChosen(current_level , verse_id));
        }

    }

    private void onNewExerciseChosen(int current_level, String verse_id){
        difficulty_level = current_level + 1;
        // Every popup from this page uses type -1, mode 0 and null after the verse id; only the
        // difficulty and the verse vary.
        NextExercisePopup nextExercisePopup = new NextExercisePopup(activity, context, dialog, -1, 0, difficulty_level, verse_id, null, current_userLearningActivity);
        nextExercisePopup.showNextExercisePopup();
    }




}
