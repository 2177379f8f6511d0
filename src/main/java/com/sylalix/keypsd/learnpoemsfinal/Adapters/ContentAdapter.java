/*
 * Binds content entries to list rows that show a title, an author, a status icon and an options
 * panel with a progress bar and read and exercise buttons. The row's learning activity is taken by
 * position from a second list, so that list must be null, empty or aligned index for index with
 * contentInformations. Reading a row or clicking it hands the selection to the hosting
 * ContentsListActivity, and the edit icon opens AddContentActivity. The delete icon asks for
 * confirmation and then removes the entry here and in the host's lists, and the exercise icon
 * opens a NextExercisePopup for the next practice. Which rows have their panel open is remembered
 * by position, so a recycled row is bound again in the same state.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LanguageHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LimitedVersionHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.NextPractice;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {

    private Activity activity;
    private List<ContentInformation> contentInformations;
    private List<UserLearningActivity> userLearningActivities;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selects behaviour that depends on the section: whether edit and delete are hidden, whether
     * the usage limit is checked, whether clicks are counted, and which section is reopened after
     * a failed delete.
     */
    private int current_section_id;
    /**
     * Adapter positions whose options panel was opened. Entries are only ever added, one per open
     * click.
     */
    private List<Integer> positionsSettingsOpened;
    /**
     * Progress shown for each opened position, kept at the same index as positionsSettingsOpened
     * so indexOf on one finds the value in the other.
     */
    private List<Integer> openedItemsProgressPercentages;
    /**
     * Handed on to LimitedVersionHelper.checkUsersLimits and to NextExercisePopup.
     */
    private Dialog dialog;
    private UserInformationHelper userInformationHelper;

    /**
     * userLearningActivities may be null or empty, in which case each row is bound with no
     * learning activity and gets the default icon.
     */
    public ContentAdapter(Activity activity, Context context, List<ContentInformation> contentInformations, List<UserLearningActivity> userLearningActivities,
                          int current_section_id, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.contentInformations = contentInformations;
        this.userLearningActivities = userLearningActivities;
        this.current_section_id = current_section_id;
        positionsSettingsOpened = new ArrayList<Integer>();
        openedItemsProgressPercentages = new ArrayList<Integer>();
        this.dialog = dialog;
        this.userInformationHelper = new UserInformationHelper(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row the RecyclerView's layout params but
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.content_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv, author_tv;
        AppCompatImageView content_icon, edit_content_icon, delete_content_icon;
        AppCompatImageButton content_open_options_icon;
        LinearLayout content_edit_del_options_layout;
        androidx.appcompat.widget.AppCompatImageView read_content_icon, exercise_content_icon;
        ProgressBar progressBar_content;
        LinearLayout progressBar_content_layout, content_options_layout;

        public MyViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(R.id.title_tv);
            author_tv = view.findViewById(R.id.author_tv);
            content_icon = view.findViewById(R.id.content_icon);
            edit_content_icon = view.findViewById(R.id.edit_content_icon);
            delete_content_icon = view.findViewById(R.id.delete_content_icon);
            content_open_options_icon = view.findViewById(R.id.content_open_options_icon);
            content_edit_del_options_layout = view.findViewById(R.id.content_edit_del_options_layout);
            progressBar_content_layout = view.findViewById(R.id.progressBar_content_layout);
            content_options_layout = view.findViewById(R.id.content_options_layout);
            read_content_icon = view.findViewById(R.id.read_content_icon);
            exercise_content_icon = view.findViewById(R.id.exercise_content_icon);
            progressBar_content = view.findViewById(R.id.progressBar_content);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // This position also indexes userLearningActivities below, so both lists have to stay the
        // same length and order.
        final ContentInformation contentInformation = contentInformations.get(position);

        // An author that is empty or only whitespace hides the author text and, in landscape, the
        // separator line; any other author shows both again, as a reused row may have hidden them.
        // getAuthor must not return null.
        if (contentInformation.getAuthor().trim().equals("")) {
            removeVerticalLineForHorizontal(holder.itemView);
            holder.author_tv.setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.vertical_line1).setVisibility(View.VISIBLE);
            holder.author_tv.setVisibility(View.VISIBLE);
        }

        //Edit-delete content options are only shown in section 100
        if (current_section_id != Constants.SON_AKTIVITELER_SECTION_ID) {
            holder.content_edit_del_options_layout.setVisibility(View.GONE);
        }

        holder.title_tv.setText(contentInformation.getName().trim());
        holder.author_tv.setText(contentInformation.getAuthor().trim());

        // Left null when the list is null or empty; otherwise the entry at the same position is
        // used.
        UserLearningActivity userLearningActivity = null;
        if (userLearningActivities != null && userLearningActivities.size() != 0) {
            userLearningActivity = userLearningActivities.get(position);
        }
        setBgResourceOfCircle(holder.content_icon, userLearningActivity);

        // Copied into a final local because the variable above is reassigned, and the click
        // lambdas can only capture effectively final locals.
        final UserLearningActivity userLearningActivity_final = userLearningActivity;

        holder.edit_content_icon.setOnClickListener((View v) -> {
            // The learning activity travels as an extra, so it must be Serializable or Parcelable,
            // and "comingFrom" tells the opened screen that the request is an edit.
            Intent intent = new Intent(activity, AddContentActivity.class);
            intent.putExtra("comingFrom", "editContentRequest");
            intent.putExtra("current_userLearningActivity", userLearningActivity_final);
            activity.startActivity(intent);
        });

        holder.delete_content_icon.setOnClickListener((View v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder
                    .setMessage(activity.getString(R.string.ask_delete))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.yes_delete),
                            (DialogInterface dialog, int id) -> {
                                // The content's alarms are cancelled and its stored record is
                                // deleted before the lists are touched, so the saved state is gone
                                // even when the list update falls to the catch branch.
                                ReminderHelper reminderHelper = new ReminderHelper(activity);
                                reminderHelper.cancelAlarms(userLearningActivity_final.getContent().getAlarmRequestCodes());
                                userInformationHelper.deleteUserLearningActivityFromSharedPref(userLearningActivity_final.getContent().getContent_id());


                            // The row leaves both lists, and the screen's full lists as well when
                            // these are a category's or a search's, so no other view shows it again.
                            // The rows below are bound again with their new positions. Should
                            // position still point past the end, remove throws
                            // IndexOutOfBoundsException, and the list screen is reopened for the
                            // same section instead.
                            try {
                                contentInformations.remove(position);
                                userLearningActivities.remove(position);
                                ((ContentsListActivity) activity).contentsInformations.remove(contentInformation);
                                ((ContentsListActivity) activity).userLearningActivities.remove(userLearningActivity_final);
                                notifyItemRemoved(position);
                                // Rebinds every row from the removed position to the end, so their
                                // click lambdas capture their new positions. For example, deleting
                                // row 2 of 6 leaves 5 rows and rebinds rows 2 to 4.
                                notifyItemRangeChanged(position, contentInformations.size() - position);

                                UIHelper.showToast(activity, context, activity.getString(R.string.content_delete_success));
                            } catch (IndexOutOfBoundsException ex) {
                                Intent intent = new Intent(activity, ContentsListActivity.class);
                                intent.putExtra("section_id", current_section_id);
                                activity.startActivity(intent);
                            }
                            })
                    .setNegativeButton(activity.getString(R.string.no),
                            (DialogInterface dialog, int id) -> {
                                dialog.dismiss();
                            });

            // This local dialog hides the adapter's dialog field, which the popup and the limit
            // check use.
            AlertDialog dialog = builder.create();
            dialog.show();

            // These views are only looked up after show(). Text is enlarged for xlarge and large
            // screens and left at the default for any other size.
            TextView textView = dialog.findViewById(android.R.id.message);
            Button button1 = dialog.findViewById(android.R.id.button1);
            Button button2 = dialog.findViewById(android.R.id.button2);

            int screenSize = DeviceHelper.getScreenSize(activity);
            if (screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    textView.setTextSize(40);
                    button1.setTextSize(35);
                    button2.setTextSize(35);
                }
            } else {
                textView.setTextSize(30);
                button1.setTextSize(25);
                button2.setTextSize(35);
            }

        });


        // Restores an opened panel on rebind. indexOf finds the first match, so if a position was
        // recorded twice, the percentage saved first is shown.
        if (positionsSettingsOpened.contains(position)) {
            holder.content_open_options_icon.setVisibility(View.GONE);
            holder.progressBar_content_layout.setVisibility(View.VISIBLE);
            holder.content_options_layout.setVisibility(View.VISIBLE);

            holder.progressBar_content.setProgress(openedItemsProgressPercentages.get(positionsSettingsOpened.indexOf(position)));
        } else {
            holder.content_open_options_icon.setVisibility(View.VISIBLE);
            holder.progressBar_content_layout.setVisibility(View.GONE);
            holder.content_options_layout.setVisibility(View.GONE);
        }
        // The percentage is worked out from the practices at the moment of the click and saved, so
        // later binds of this position show that same value.
        holder.content_open_options_icon.setOnClickListener((View view) -> {
            holder.content_open_options_icon.setVisibility(View.GONE);
            holder.progressBar_content_layout.setVisibility(View.VISIBLE);
            holder.content_options_layout.setVisibility(View.VISIBLE);

            int percentage = getProgressPercentage(userLearningActivity_final);
            holder.progressBar_content.setProgress(percentage);

            positionsSettingsOpened.add(position);
            openedItemsProgressPercentages.add(percentage);
        });

        holder.read_content_icon.setOnClickListener(view -> {
            onPassingToInfoActivity(contentInformation, userLearningActivity_final);
        });

        holder.exercise_content_icon.setOnClickListener(view -> {

            // The statistic is recorded before the empty-practice check, so it counts even when
            // the click goes the reading way.
            FirebaseHelper firebaseHelper = new FirebaseHelper(activity);
            firebaseHelper.addStatsForInfoActivity(5, context);
            // A row from the server has no practice plan yet; it goes the way reading does, which makes one.
            if (userLearningActivity_final.getPractices().isEmpty()) { onPassingToInfoActivity(contentInformation, userLearningActivity_final); return; }

            NextPractice nextPractice = new NextPractice(activity, context);
            Practice practice = nextPractice.getNextPractice(userLearningActivity_final, -1);

            // Joins the practice's verse numbers with commas and no trailing comma. For example,
            // verses [1, 2, 3] become "1,2,3", and an empty list gives "".
            String versesIncluded = "";
            for(int i = 0;i<practice.getVerses_included().size();i++){
                if(i == practice.getVerses_included().size() - 1){
                    versesIncluded +=  String.valueOf(practice.getVerses_included().get(i));
                }
                else {
                    versesIncluded +=  String.valueOf(practice.getVerses_included().get(i))+",";
                }
            }

            NextExercisePopup nextExercisePopup = new NextExercisePopup(activity, context, dialog,
                    practice.getExercise_type(), practice.getMode(), practice.getDifficulty_level(),
                    versesIncluded, null,
                    userLearningActivity_final);
            nextExercisePopup.showNextExercisePopup();

        });

        // A tap anywhere on the row does the same as the read icon.
        holder.itemView.setOnClickListener(view -> {
            onPassingToInfoActivity(contentInformation, userLearningActivity_final);
        });
    }

    /**
     * Counts the practices whose isFinished is 1 and truncates the share to a whole percent. For
     * example, 3 finished out of 8 gives 37.5, then 37. With no practices, 0/0 in float is NaN,
     * and casting NaN to int gives 0.
     */
    private int getProgressPercentage(UserLearningActivity userLearningActivity) {
        List<Practice> practices = userLearningActivity.getPractices();
        int finishedCount = 0;
        for (int i = 0; i < practices.size(); i++) {
            if (practices.get(i).getIsFinished() == 1) {
                finishedCount++;
            }
        }

        int percentage = (int) (((float) finishedCount / practices.size()) * 100);
        return percentage;
    }

    /**
     * Outside the recent-activities section, a failed usage-limit check stops the handover before
     * anything else runs. Otherwise the click may be counted, the host receives the selection, and
     * the host's progress bar is shown while it loads.
     */
    private void onPassingToInfoActivity(ContentInformation contentInformation, UserLearningActivity userLearningActivity) {
        if (current_section_id != Constants.SON_AKTIVITELER_SECTION_ID) {
            if (!LimitedVersionHelper.checkUsersLimits(activity, dialog)) {
                return;
            }
        }

        //Click counts are tracked only for sections 3 and 4
        if(current_section_id == Constants.SIIRLER_SECTION_ID || current_section_id == Constants.SPEECHES_SECTION_ID) {
            // The language chosen by LanguageHelper becomes part of the key under which the click
            // is counted.
            String currentLanguage = LanguageHelper.displayEnglishContentToAllExceptRussian();
            ContentHelper.increaseClickCount(current_section_id, currentLanguage, contentInformation.getId());
        }
        ((ContentsListActivity) activity).getSelectedContent(userLearningActivity);

        if(((ContentsListActivity) activity).progressBar_contents_list != null) {
            ((ContentsListActivity) activity).progressBar_contents_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the separator only in landscape. In portrait it is left as it is.
     */
    private void removeVerticalLineForHorizontal(View itemView) {
        //Get Screen Orientation
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemView.findViewById(R.id.vertical_line1).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return contentInformations.size();
    }

    private void setBgResourceOfCircle(ImageView icon, UserLearningActivity userLearningActivity) {

        //Clear color filter before putting some color, if it has
        icon.clearColorFilter();

        //if this content has alarm request codes
        if (!(userLearningActivity == null
                || userLearningActivity.getContent() == null
                || userLearningActivity.getContent().getAlarmRequestCodes() == null
                || userLearningActivity.getContent().getAlarmRequestCodes().equals(""))) {
            // Reached only when there is a learning activity with content and a non-null,
            // non-empty alarm code string. SRC_IN recolours the drawable's pixels orange. The
            // clearColorFilter call above removes a tint left by a recycled row.
            icon.setColorFilter(ContextCompat.getColor(context, R.color.Orange), android.graphics.PorterDuff.Mode.SRC_IN);
            icon.setImageResource(R.drawable.ic_notifications);
        } else {
            // With no learning activity, no content or no alarm codes, the icon gets no tint.
            icon.setImageResource(R.drawable.blue_circle);
        }
        icon.setImageResource(R.drawable.blue_circle);
    }
}
