/*
 * Builds the per-content reminder dialog: a time picker made of hour and minute spinners, plus one
 * repeat mode chosen from days, weeks or monthly. The three mode check boxes are kept acting as a
 * single choice that can never be empty. Pressing set turns the selection into an hour, a minute,
 * an interval count and a mode code (0 days, 1 weeks, 2 monthly). That data goes to
 * ReminderHelper, which returns the alarm request codes stored in alarmRequestCodes, and the same
 * data is sent to Firebase. Pressing the don't-remind button unchecks the caller's check box that
 * opened the popup.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

public class ReminderPopup {

    private Activity mActivity;
    private Context context;

    private Dialog dialog;
    private CheckBox remind_this_content_cb;
    /**
     * Starts empty and is read only when set is clicked, so any value assigned before that click
     * is the one passed to the alarm and Firebase calls.
     */
    public String contentName;
    /**
     * Holds the codes passed in, and is replaced by whatever setContentAlarms returns after a
     * reminder is set.
     */
    public String alarmRequestCodes;

    private Button dont_remind_button;
    private Button set_reminder_button;

    private Spinner hours_spinner;
    private Spinner minute_spinner;
    private Spinner days_spinner;
    private Spinner weeks_spinner;

    private CheckBox days_notif_cb;
    private CheckBox weeks_notif_cb;
    private CheckBox monthly_notif_cb;

    public ReminderPopup(Activity mActivity, Context context, Dialog dialog, CheckBox remind_this_content_cb, String alarmRequestCodes){
        this.mActivity = mActivity;
        this.context = context;
        this.dialog = dialog;
        this.remind_this_content_cb = remind_this_content_cb;
        this.alarmRequestCodes = alarmRequestCodes;
        contentName = "";
    }

    private void initializeViews() {
        dont_remind_button = dialog.findViewById(R.id.dont_remind_button);
        set_reminder_button = dialog.findViewById(R.id.set_reminder_button);
        hours_spinner = dialog.findViewById(R.id.hours_spinner);
        minute_spinner = dialog.findViewById(R.id.minute_spinner);
        days_spinner = dialog.findViewById(R.id.days_spinner);
        weeks_spinner = dialog.findViewById(R.id.weeks_spinner);
        days_notif_cb = dialog.findViewById(R.id.days_notif_cb);
        weeks_notif_cb = dialog.findViewById(R.id.weeks_notif_cb);
        monthly_notif_cb = dialog.findViewById(R.id.monthly_notif_cb);
    }

    private void setupSpinners() {
        //HOUR
        List<String> hoursList = Arrays.asList("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23");
        setupSpinner(hours_spinner, hoursList);

        //MINUTE
        List<String> minutesList = Arrays.asList("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55");
        setupSpinner(minute_spinner, minutesList);

        //DAY
        List<String> daysList = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        setupSpinner(days_spinner, daysList);

        //WEEK
        List<String> weeksList = Arrays.asList("1", "2", "3", "4", "5");
        setupSpinner(weeks_spinner, weeksList);

        //set default values
        int currHour=20;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currHour = LocalDateTime.now().getHour();
        }
        hours_spinner.setSelection(currHour);

        int currMin=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currMin = LocalDateTime.now().getMinute();
        }
        // The current minute rounds down to its five-minute slot. For example, 37 gives index 7,
        // which is "35".
        minute_spinner.setSelection(currMin/5);
    }

    private String get(int refresWeekSp) {
        return mActivity.getString(refresWeekSp);
    }

    private void setupSpinner(Spinner spinner, List<String> list){
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_reminder_item, list);
        spinner.setAdapter(dataAdapter);
    }

    private void setupCheckBoxes(){
        // Days is the starting mode, which makes the popup open with exactly one box checked.
        days_notif_cb.setChecked(true);
        CheckBox[] cbs = new CheckBox[]{days_notif_cb, weeks_notif_cb, monthly_notif_cb};
        days_notif_cb.setOnCheckedChangeListener((buttonView, isChecked) -> makeCbsNotUncheckable(cbs,0, buttonView, isChecked));
        weeks_notif_cb.setOnCheckedChangeListener((buttonView, isChecked) -> makeCbsNotUncheckable(cbs,1, buttonView, isChecked));
        monthly_notif_cb.setOnCheckedChangeListener((buttonView, isChecked) -> makeCbsNotUncheckable(cbs,2, buttonView, isChecked));
    }

    /**
     * Keeps the three boxes acting as radio buttons. If the change leaves none checked, the first
     * box is checked again, and that setChecked fires its own listener. When a box becomes
     * checked, all others are unchecked. For example, unchecking weeks while it is the only box
     * checked re-checks days, and days' listener then clears the rest.
     */
    private void makeCbsNotUncheckable(CheckBox[] cbs, int cb_index, CompoundButton buttonView, boolean isChecked) {
        boolean none_checked = true;
        for (CheckBox checkBox : cbs) {
            if (checkBox.isChecked()){
                none_checked = false;
            }
        }
        if (none_checked) {
            cbs[0].setChecked(true);
        }

        if (isChecked){
            for (int cb_idx=0; cb_idx<cbs.length; cb_idx++){
                if (cb_idx != cb_index){
                    cbs[cb_idx].setChecked(false);
                }
            }
        }
    }

    public void showReminderPopup() {
        dialog.setContentView(R.layout.popup_remind_content);

        initializeViews();
        setupSpinners();
        setupCheckBoxes();

        set_reminder_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hour = Integer.parseInt(hours_spinner.getSelectedItem().toString());
                int minute = Integer.parseInt(minute_spinner.getSelectedItem().toString());
                // Checks are read in order days, weeks, monthly. The first checked box wins, and
                // monthly is the fallback when neither of the others is checked.
                int whenToRemind = 0; //0 days, 1 week 2 monthly
                if (days_notif_cb.isChecked()){
                    whenToRemind = 0;
                } else if (weeks_notif_cb.isChecked()){
                    whenToRemind = 1;
                } else {
                    whenToRemind = 2;
                }

                int specificTime = 0;
                switch (whenToRemind) {
                    // Spinner positions are zero-based, so days give 1..10 and weeks give 1..5.
                    // Monthly always uses an interval of 1.
                    case 0: specificTime = days_spinner.getSelectedItemPosition() + 1; break;
                    case 1: specificTime = weeks_spinner.getSelectedItemPosition() + 1; break;
                    default: specificTime = 1; break;
                }

                ReminderHelper reminderHelper = new ReminderHelper(mActivity);
                // The returned codes replace the field, so a caller reading alarmRequestCodes
                // after dismissal sees the new alarms.
                alarmRequestCodes = reminderHelper.setContentAlarms(hour, minute, specificTime, whenToRemind, contentName);

                //update Firebase
                FirebaseHelper firebaseHelper = new FirebaseHelper(mActivity);
                firebaseHelper.addReminderInfoToFirebase(contentName, hour, minute, specificTime, whenToRemind);

                dialog.dismiss();
            }
        });

        dont_remind_button.setOnClickListener(view -> {
            dialog.dismiss();
            // Declining also clears the caller's check box, so that box is checked only when a
            // reminder is kept.
            remind_this_content_cb.setChecked(false);
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Unlike the other popups, this resize runs without checking the screen orientation.
        UIHelper.resizeDialogForHorizontalView(dialog);
    }
}
