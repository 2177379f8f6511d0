/*
 * Shows a learning route as a RecyclerView list with one row per Practice. Each row gets a
 * verse-range label, an icon and label chosen by exercise type, a level caption, a finished-state
 * tint, and connector circles leading to the next row. The row's start button does one of two
 * things. For a reading step (type -1) it opens InfoActivity. For any other type it builds a
 * NextExercisePopup, passing the shared Dialog and the current UserLearningActivity.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import java.util.List;

public class RouteItemAdapter extends RecyclerView.Adapter<RouteItemAdapter.MyViewHolder> {

    /**
     * Practices in route order; its size sets the item count and decides which row is the last
     * one.
     */
    List<Practice> practicesList;

    Context context;
    Activity activity;
    UserLearningActivity current_userLearningActivity;

    /**
     * Handed to each NextExercisePopup built from a start button, so the popups of every row use
     * this one Dialog.
     */
    Dialog dialog;
    RewardedVideoAd rewardedVideoAd;



    public RouteItemAdapter(List<Practice> practicesList, Context context, Activity activity, UserLearningActivity current_userLearningActivity, Dialog dialog, RewardedVideoAd rewardedVideoAd) {
        this.practicesList = practicesList;
        this.context = context;
        this.activity = activity;
        this.current_userLearningActivity = current_userLearningActivity;
        this.dialog = dialog;
        this.rewardedVideoAd = rewardedVideoAd;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_route_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Everything the row needs is read from the practice at this position into locals. The
        // click listener below captures these locals, so each new bind installs a listener for the
        // newly bound practice.
        Practice practice = practicesList.get(position);
        int isFinished = practice.getIsFinished();      //0 --> No   |   1 --> Yes
        int practice_type = practice.getExercise_type();
        int practice_mode = practice.getMode();
        int difficulty_level = practice.getDifficulty_level();
        List<Integer> verses = practice.getVerses_included();

        String string = activity.getString(R.string.verse);
        String verse_info;
        // A single id 0 shows the all-verses string. A single other id shows the verse string plus
        // the number, e.g. 3. Several ids show only the first and last, so [2,3,4] becomes the
        // verse string plus "2-4".
        if (verses.size() ==1 ){
            if (verses.get(0) == 0){
                verse_info =  activity.getString(R.string.all_verses);
            }
            else {
                verse_info = string + verses.get(0);
            }
        }
        else {
            verse_info = string + verses.get(0) + "-" + verses.get(verses.size() -1);
        }
        holder.practice_verse_info_tv.setText(verse_info);

        // Type -1 is a reading step, not a levelled exercise. It shows "read and learn" for one
        // verse and "repeat" for several, and hides the level text, which is shown again first
        // because a recycled row may have hidden it.
        holder.practice_level_info_tv.setVisibility(View.VISIBLE);
        if (practice_type == -1){
            holder.practice_type_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.text_icon));
            if (verses.size() == 1){
                holder.practice_type_info_tv.setText(activity.getString(R.string.read_and_learn));
            }
            else {
                holder.practice_type_info_tv.setText(activity.getString(R.string.repeat));
            }
            holder.practice_level_info_tv.setVisibility(View.GONE);
        }
        else if (practice_type == 1){
            // Types 1, 2 and 3 differ only in icon and label. Each writes the level caption as the
            // level string, a space and the difficulty, e.g. difficulty 2 gives the level string
            // plus " 2".
            holder.practice_type_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.choose128));
            holder.practice_type_info_tv.setText(activity.getString(R.string.choose_and_memorize));
            holder.practice_level_info_tv.setText(activity.getString(R.string.level) + " " + difficulty_level);
        }
        else if (practice_type == 2){
            holder.practice_type_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.tapfirst128));
            holder.practice_type_info_tv.setText(activity.getString(R.string.tap_first_text));
            holder.practice_level_info_tv.setText(activity.getString(R.string.level) + " " + difficulty_level);
        }
        else if (practice_type == 3){
            holder.practice_type_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.write128));
            holder.practice_type_info_tv.setText(activity.getString(R.string.write_memorize_text));
            holder.practice_level_info_tv.setText(activity.getString(R.string.level) + " " + difficulty_level);
        }


        // Only unfinished practices get the black multiply tint on the status icon. A finished one
        // clears the tint a recycled row may still carry.
        if (isFinished == 0){
            holder.practice_isFinished_imageview.setColorFilter(ContextCompat.getColor(context, R.color.Black), PorterDuff.Mode.MULTIPLY);
        }
        else {
            holder.practice_isFinished_imageview.clearColorFilter();
        }

        // The last row hides the connector circles because no practice follows it; a recycled
        // row shows them again.
        if (position == practicesList.size() -1){
            holder.circles_between_practices_layout.setVisibility(View.GONE);
        }
        else {
            holder.circles_between_practices_layout.setVisibility(View.VISIBLE);
        }

        // Set anew on every bind, replacing the listener a recycled row had for its earlier
        // practice.
        holder.start_exercise_route_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the verse ids with commas and no spaces, e.g. [1,2,3] becomes "1,2,3" and
                // [0] becomes "0". The same string is passed on whichever branch follows.
                String verse_id = "";
                for (int i=0; i < verses.size(); i++){
                    verse_id += String.valueOf(verses.get(i));
                    if (i != verses.size() -1 ){
                        verse_id += ",";
                    }
                }

                // A reading step goes straight to InfoActivity with the learning activity and the
                // verse ids. Every other type opens the exercise popup with this practice's type,
                // mode and level, passing null for the argument after the verse ids.
                if (practice_type == -1){
                    Intent intent = new Intent(activity, InfoActivity.class);
                    intent.putExtra("current_userLearningActivity", current_userLearningActivity);
                    intent.putExtra("verse_id", verse_id);
                    activity.startActivity(intent);
                }
                else {
                    new NextExercisePopup(activity, context, dialog, practice_type, practice_mode, difficulty_level, verse_id, null, current_userLearningActivity).showNextExercisePopup();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return practicesList.size();
    }






    /**
     * Looks up the row's views once when the row is created, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView practice_type_imageview, practice_isFinished_imageview;

        TextView practice_verse_info_tv, practice_type_info_tv, practice_level_info_tv;

        Button start_exercise_route_button;


        LinearLayout circles_between_practices_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            circles_between_practices_layout = itemView.findViewById(R.id.circles_between_practices_layout);

            practice_type_imageview = itemView.findViewById(R.id.practice_type_imageview);
            practice_isFinished_imageview = itemView.findViewById(R.id.practice_isFinished_imageview);

            practice_verse_info_tv = itemView.findViewById(R.id.practice_verse_info_tv);
            practice_type_info_tv = itemView.findViewById(R.id.practice_type_info_tv);
            practice_level_info_tv = itemView.findViewById(R.id.practice_level_info_tv);


            start_exercise_route_button = itemView.findViewById(R.id.start_exercise_route_button);
        }
    }
}
