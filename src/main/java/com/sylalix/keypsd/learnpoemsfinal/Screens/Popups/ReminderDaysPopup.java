/*
 * Lets the user pick on which weekdays the app reminder fires, and stores that choice as a
 * seven-character string of '1' and '0' under "reminderDaysStates". Index 0 is Sunday and index 6
 * is Saturday; the check-box array, the stored string and the day-name text all follow that order.
 * showReminderDaysPopup inflates the layout, binds views and restores saved states, and only then
 * shows the dialog. Pressing set saves the string, refreshes the caller's day label through the
 * static getAppReminderDaysText, and hands the same boolean array to ReminderHelper together with
 * the hour and minute given at construction.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class ReminderDaysPopup {

    private Activity mActivity;
    private Context context;

    private Dialog dialog;
    private CheckBox[] dayCheckBoxes;
    private Button set_app_reminder_days_button;
    private Button cancel_app_reminder_days_button;

    private TextView app_reminder_days_tv;
    private int alarmHour;
    private int alarmMinute;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * The hour and minute are fixed for this popup's life and are passed unchanged to the alarm
     * helper when set is pressed.
     */
    public ReminderDaysPopup(Activity mActivity, Context context, Dialog dialog, TextView app_reminder_days_tv, int alarmHour, int alarmMinute) {
        this.mActivity = mActivity;
        this.context = context;
        this.dialog = dialog;

        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        this.app_reminder_days_tv = app_reminder_days_tv;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
    }

    private void initializeViews() {
        // The order is Sunday to Saturday, matching the character positions of the stored states
        // string.
        dayCheckBoxes = new CheckBox[]{
                dialog.findViewById(R.id.sunday_cb), dialog.findViewById(R.id.monday_cb),
                dialog.findViewById(R.id.tuesday_cb), dialog.findViewById(R.id.wednesday_cb),
                dialog.findViewById(R.id.thursday_cb), dialog.findViewById(R.id.friday_cb),
                dialog.findViewById(R.id.saturday_cb)
        };

        set_app_reminder_days_button = dialog.findViewById(R.id.set_app_reminder_days_button);
        cancel_app_reminder_days_button = dialog.findViewById(R.id.cancel_app_reminder_days_button);
    }

    private void setButtonClickListeners() {
        set_app_reminder_days_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] statesArray = new boolean[dayCheckBoxes.length];
                for (int i = 0; i < dayCheckBoxes.length; i++) {
                    statesArray[i] = dayCheckBoxes[i].isChecked();
                }
                // Builds one digit per day. For example, Monday and Friday checked give "0100010".
                StringBuilder statesStr = new StringBuilder("");
                for (int i = 0; i < dayCheckBoxes.length; i++) {
                    statesStr.append(statesArray[i] ? 1 : 0);
                }

                // Saved before the label is refreshed, because getAppReminderDaysText reads the
                // value back from preferences.
                prefsEditor.putString("reminderDaysStates", statesStr.toString());
                prefsEditor.commit();

                dialog.dismiss();

                String app_reminder_days_text = getAppReminderDaysText(mActivity);
                app_reminder_days_tv.setText(app_reminder_days_text);

                //remind them
                ReminderHelper reminderHelper = new ReminderHelper(mActivity);
                // The alarms receive the boolean array, not the string, with the same day order.
                reminderHelper.setAppAlarms(statesArray, alarmHour, alarmMinute);
            }
        });

        cancel_app_reminder_days_button.setOnClickListener(view -> dialog.dismiss());
    }

    private void setCheckBoxes() {
        // With nothing stored, the default "1111111" means every day is on. This method only
        // checks boxes and never unchecks one, so unchecked days rely on the layout's initial
        // state.
        String statesStr = mPrefs.getString("reminderDaysStates", "1111111");
        for (int i = 0; i < dayCheckBoxes.length; i++) {
            if (statesStr.charAt(i) == '1') {
                dayCheckBoxes[i].setChecked(true);
            }
        }
    }

    public void showReminderDaysPopup() {
        // The layout must be set before initializeViews, whose findViewById lookups search this
        // content.
        dialog.setContentView(R.layout.popup_app_reminder_days_layout);
        initializeViews();
        setButtonClickListeners();
        setCheckBoxes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if ((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }

    }


    public static String getAppReminderDaysText(Activity mActivity) {
        SharedPreferences mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        // Static so a screen can draw the label without opening the popup. It reads the same key
        // and default as setCheckBoxes.
        String statesStr = mPrefs.getString("reminderDaysStates", "1111111");

        // Each selected day name is followed by a space, so "1000001" gives Sunday and Saturday
        // with a trailing space. All zeros give an empty string.
        String reminderStr = "";
        for (int i = 0; i < 7; i++) {
            if (statesStr.charAt(i) == '1') {
                switch (i){
                    case 0: reminderStr += mActivity.getString(R.string.sunday) + " "; break;
                    case 1: reminderStr += mActivity.getString(R.string.monday) + " "; break;
                    case 2: reminderStr += mActivity.getString(R.string.tuesday) + " "; break;
                    case 3: reminderStr += mActivity.getString(R.string.wednesday) + " "; break;
                    case 4: reminderStr += mActivity.getString(R.string.thursday) + " "; break;
                    case 5: reminderStr += mActivity.getString(R.string.friday) + " "; break;
                    case 6: reminderStr += mActivity.getString(R.string.saturday) + " "; break;
                }
            }
        }
        return reminderStr;
    }
}
