/*
 * Runs a settings screen where the user turns a daily reminder on or off, picks its time and
 * weekdays, and, for some users, switches ads on or off. onCreate opens the "SP_name" preferences
 * and one shared editor, binds views, then wires the reminder switch. The time and days rows do
 * nothing unless "reminder_enabled" is saved as true. alarmHour and alarmMinute hold the time last
 * loaded or picked, and they feed both ReminderHelper scheduling and the days popup. Weekdays are
 * stored as a string of '1' and '0' characters and turned into a boolean array before alarms are
 * set.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AppSettings;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ReminderDaysPopup;

import java.util.Calendar;

public class AppSettingsActivity extends AppCompatActivity {
    //class fields
    private int alarmHour, alarmMinute;
    /**
     * The four reminder labels, kept together so they can be recolored in one loop when the
     * reminder is switched on (white) or off (dark gray).
     */
    private TextView[] alarmSettingTextViews;
    private SharedPreferences mPrefs;
    /**
     * One editor is shared by every listener on this screen, and each write path ends with
     * commit().
     */
    private SharedPreferences.Editor prefsEditor;

    //views
    private Toolbar toolbar_app_settings;
    private LinearLayout app_time_reminder_layout, app_days_reminder_layout, app_ads_settings_layout;
    private Switch stripes_switch, ads_on_off_switch;
    private TextView app_alarm_time_text_tv, app_reminder_time_tv, app_days_text_tv, app_reminder_days_tv;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        //get app shared preferences
        mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        // The order matters: setupViews and setupReminderSwitch use fields that defineViews
        // assigns, including alarmSettingTextViews and stripes_switch.
        defineViews();

        setupViews();

        setupReminderSwitch();
    }

    //*** DEFINE ***
    private void defineViews() {
        toolbar_app_settings = findViewById(R.id.toolbar_app_settings);
        setSupportActionBar(toolbar_app_settings);
        // The up arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        defineReminderViews();

        defineAdsSettingsLayout();
    }

    private void defineReminderViews() {
        app_time_reminder_layout = findViewById(R.id.app_time_reminder_layout);
        app_time_reminder_layout.setOnClickListener(v -> openTimePicker());

        app_days_reminder_layout = findViewById(R.id.app_days_reminder_layout);
        app_days_reminder_layout.setOnClickListener(v -> openReminderDaysPopup());

        stripes_switch = findViewById(R.id.stripes_switch);

        // A single Dialog instance that is handed to ReminderDaysPopup on every open.
        dialog = new Dialog(this);

        app_alarm_time_text_tv = findViewById(R.id.app_alarm_time_text_tv);
        app_reminder_time_tv = findViewById(R.id.app_reminder_time_tv);
        app_days_text_tv = findViewById(R.id.app_days_text_tv);
        app_reminder_days_tv = findViewById(R.id.app_reminder_days_tv);

        alarmSettingTextViews = new TextView[]{
                app_alarm_time_text_tv,
                app_reminder_time_tv,
                app_days_text_tv,
                app_reminder_days_tv
        };

        // Loads alarmHour and alarmMinute before the switch listener exists, so switching on right
        // away schedules the saved or default time.
        setCurrentTimeToTextView();
        setCurrentDaysToReminderDaysTextView();
    }

    private void defineAdsSettingsLayout() {
        app_ads_settings_layout = findViewById(R.id.app_ads_settings_layout);
        ads_on_off_switch = findViewById(R.id.ads_on_off_switch);
    }

    //*** SETUP ***
    private void setupViews() {
        UserInformationHelper userInformationHelper = new UserInformationHelper(this);

        // The ads row is made visible and its switch wired only when isErnest() returns true.
        if (userInformationHelper.isErnest()) {
            setupAdsSettingsViews();
        }
    }

    private void setupAdsSettingsViews() {
        app_ads_settings_layout.setVisibility(View.VISIBLE);

        //get ads on/of state from shared preferences
        boolean adsOn = mPrefs.getBoolean("ads_on_off", true);

        //make the switch checked or not checked according to last states
        ads_on_off_switch.setChecked(adsOn);

        //check changes to save them to shared preferences
        ads_on_off_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The default of true read above means ads count as on until the user turns them off
            // here.
            prefsEditor.putBoolean("ads_on_off", isChecked);
            prefsEditor.commit();
        });
    }

    private void setCurrentTimeToTextView() {
        Calendar calendar = Calendar.getInstance(); //get calendar

        // With nothing saved, the hour falls back to the current hour and the minute to 0. For
        // example, opening the screen at 14:37 shows "14:00".
        int hour = mPrefs.getInt("app_reminder_hour", calendar.get(Calendar.HOUR_OF_DAY)); //get hour
        int minute = mPrefs.getInt("app_reminder_minute", 0); //get minute

        // Only the minute is zero-padded: hour 9 and minute 5 show as "9:05", and hour 0 shows as
        // "0:00".
        app_reminder_time_tv.setText(hour + ":" + (minute < 10 ? "0" : "") + minute); //show time in a textview

        //save current values to use them later
        alarmHour = hour;
        alarmMinute = minute;
    }

    private void setCurrentDaysToReminderDaysTextView() {
        String appReminderDaysText = ReminderDaysPopup.getAppReminderDaysText(this);
        app_reminder_days_tv.setText(appReminderDaysText);
    }

    /**
     * The switch is checked before its listener is attached, so restoring the saved state does not
     * schedule or cancel any alarms.
     */
    private void setupReminderSwitch() {
        //get reminder on or not on value from shared preferences
        boolean isReminderEnabled = mPrefs.getBoolean("reminder_enabled", false);

        //make switch on or off based on last state
        stripes_switch.setChecked(isReminderEnabled);

        //if reminder is enabled, make text views white; otherwise, make them gray
        if (isReminderEnabled)
            for (TextView textView : alarmSettingTextViews)
                textView.setTextColor(getResources().getColor(R.color.White));
        else
            for (TextView textView : alarmSettingTextViews)
                textView.setTextColor(getResources().getColor(R.color.DarkGray));

        //detect switch changes to activate or deactivate alarms
        stripes_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This uses alarmHour and alarmMinute as last loaded or picked, and they are
                    // saved below, so the screen shows the scheduled time when opened later.
                    setAppAlarms();

                    //make text views white
                    for (TextView textView : alarmSettingTextViews)
                        textView.setTextColor(getResources().getColor(R.color.White));

                    prefsEditor.putBoolean("reminder_enabled", true);
                    prefsEditor.putInt("app_reminder_hour", alarmHour);
                    prefsEditor.putInt("app_reminder_minute", alarmMinute);
                } else {
                    //cancel the alarms from ReminderHelper class
                    ReminderHelper reminderHelper = new ReminderHelper(AppSettingsActivity.this);
                    reminderHelper.cancelAppAlarms();

                    //make text views gray
                    for (TextView textView : alarmSettingTextViews)
                        textView.setTextColor(getResources().getColor(R.color.DarkGray));

                    prefsEditor.putBoolean("reminder_enabled", false);
                }
                // A single commit covers the writes of both branches.
                prefsEditor.commit();
            }
        });
    }

    //*** TIME PICKER ***
    private void openTimePicker() {
        // A disabled reminder makes the time row inert.
        boolean reminderEnabled = mPrefs.getBoolean("reminder_enabled", false);
        if (!reminderEnabled)
            return;

        //get current time
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current clock time, not at the saved reminder time.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        //open time picker dialog
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                app_reminder_time_tv.setText(hourOfDay + ":" + (minuteOfHour < 10 ? "0" : "") + minuteOfHour);

                //save these values to use them later
                alarmHour = hourOfDay;
                alarmMinute = minuteOfHour;

                //save values to shared prefs
                prefsEditor.putInt("app_reminder_hour", hourOfDay);
                prefsEditor.putInt("app_reminder_minute", minuteOfHour);
                // The new time is persisted before setAppAlarms reads alarmHour and alarmMinute.
                prefsEditor.commit();

                //set the alarms with new values
                setAppAlarms();
            }
        };
        // The final true selects the 24-hour view, which matches the H:MM labels.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, onTimeSetListener, hour, minute, true);
        timePickerDialog.show();
    }

    //*** ALARM MANAGEMENT ***
    private void setAppAlarms() {
        //get user preferred days from shared preferences
        String reminderDaysStates = mPrefs.getString("reminderDaysStates", "1111111");
        // The array length follows the stored string. The default "1111111" gives seven true
        // entries, and any character other than '1' counts as an off day.
        boolean[] reminderDaysState = new boolean[reminderDaysStates.length()];
        for (int i = 0; i < reminderDaysStates.length(); i++)
            reminderDaysState[i] = reminderDaysStates.charAt(i) == '1';

        //setup the alarms
        ReminderHelper reminderHelper = new ReminderHelper(AppSettingsActivity.this);
        reminderHelper.setAppAlarms(reminderDaysState, alarmHour, alarmMinute);
    }

    private void openReminderDaysPopup() {
        boolean reminderEnabled = mPrefs.getBoolean("reminder_enabled", false);
        if (!reminderEnabled)
            return;

        // The popup receives the days label so it can rewrite the label, plus the current alarm
        // time so alarms can be scheduled with it.
        ReminderDaysPopup reminderDaysPopup = new ReminderDaysPopup(this, getApplicationContext(), dialog,
                app_reminder_days_tv, alarmHour, alarmMinute);

        reminderDaysPopup.showReminderDaysPopup();
    }

    //*** OTHER ***
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
