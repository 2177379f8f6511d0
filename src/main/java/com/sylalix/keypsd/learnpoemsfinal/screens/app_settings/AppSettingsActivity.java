/*
 * Settings screen that loads reminder and ads preferences from the "SP_name" SharedPreferences
 * file into switches and text views, and turns the saved weekday flags into alarms. onCreate opens
 * the preferences and one shared editor, then init sets up the toolbar and click listeners, shows
 * the saved reminder time, may reveal the ads row, and colours the labels to match the reminder
 * switch. The fields are public, and the activity itself is passed to each switch and click
 * listener. scheduleReminders reads reminderHour and reminderMinute, so init must have run before
 * it is called.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.app_settings;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

import adsettings.AdsSwitchListener;

import utils.ShareClickListener;

import switchlisteners.ReminderSwitchListener;

import listeners.DaysClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppSettingsActivity extends AppCompatActivity {

    /**
     * Copied from preferences in init and passed to setAppAlarms by scheduleReminders; the hour
     * uses the 0–23 range of HOUR_OF_DAY.
     */
    public int reminderHour;
    public int reminderMinute;
    public TextView reminderTimeText;
    public SwitchCompat reminderSwitch;
    /**
     * Holds the alarm label, the time value, the days label and the days value, which are always
     * recoloured together.
     */
    public TextView[] settingTextViews;
    public SharedPreferences prefs;
    /**
     * Created once in onCreate and kept for the activity's lifetime; changes made through it
     * persist only after apply or commit.
     */
    public SharedPreferences.Editor prefsEditor;
    public SwitchCompat adsSwitch;
    public LinearLayout adsSettingsLayout;

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings_activity_app_settings);

        // The same "SP_name" preferences file is read by the contents list screen.
        prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        // prefs must be assigned before init runs, because init reads the saved hour, minute, user
        // name and switch states.
        prefsEditor = prefs.edit();

        init();

    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar_app_settings);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // This enables the up arrow, whose tap reaches onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        initBtnActions();

        reminderSwitch = findViewById(R.id.reminder_switch);

        new Dialog(this);

        TextView textViewAlarm = findViewById(R.id.app_alarm_time_text_tv);
        reminderTimeText = findViewById(R.id.app_reminder_time_tv);
        TextView textViewAlarmDays = findViewById(R.id.app_days_text_tv);
        TextView textViewReminderDays = findViewById(R.id.app_reminder_days_tv);

        settingTextViews = new TextView[]{textViewAlarm, reminderTimeText, textViewAlarmDays, textViewReminderDays};

        Calendar today = Calendar.getInstance(); //set to current time
        //read saved hour and minute
        final int reminderHour = prefs.getInt("app_reminder_hour", today.get(Calendar.HOUR_OF_DAY));
        final int reminderMin = prefs.getInt("app_reminder_minute", 0);
        // Minutes are not zero-padded, so 9 hours and 5 minutes shows as "9:5".
        reminderTimeText.setText(String.valueOf(reminderHour) + ":" + reminderMin);
        // scheduleReminders reads these fields to set the alarm time.
        this.reminderHour = reminderHour;
        this.reminderMinute = reminderMin;

        adsSettingsLayout = findViewById(R.id.app_ads_settings_layout);
        adsSwitch = findViewById(R.id.ads_on_off_switch);
        String storedUserName = prefs.getString("userName", "");
        // The ads settings row is shown and wired only when the stored user name starts with this
        // prefix.
        if (storedUserName.startsWith("Morgan")) {
            adsSettingsLayout.setVisibility(View.VISIBLE);
            boolean checked = this.prefs.getBoolean("ads_on_off", true);
            adsSwitch.setChecked(checked);
            // Attached after setChecked so that restoring the saved value does not fire the
            // listener.
            adsSwitch.setOnCheckedChangeListener(new AdsSwitchListener(this));
        }

        // Text colour follows the saved switch state: white when reminders are on, dark gray when
        // they are off.
        boolean checked = this.prefs.getBoolean("reminder_enabled", false);
        reminderSwitch.setChecked(checked);
        if (checked) {
            for (TextView textView : settingTextViews) textView.setTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            for (TextView textView : settingTextViews)
                textView.setTextColor(ContextCompat.getColor(this, R.color.DarkGray));
        }
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // it.
        reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(1, this));
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    private void initBtnActions() {
        //TimeReminder
        LinearLayout appTimeReminderLayout = findViewById(R.id.app_time_reminder_layout);
        appTimeReminderLayout.setOnClickListener(new ShareClickListener(4, this));
        //DaysReminder
        LinearLayout appDaysReminderLayout = findViewById(R.id.app_days_reminder_layout);
        appDaysReminderLayout.setOnClickListener(new DaysClickListener(5, this));
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here; any other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        // The superclass is called even after the home id was handled, and its result is what this
        // method returns.
        return super.onOptionsItemSelected(item);
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    public final void scheduleReminders() {
        // One character per weekday, '1' meaning remind; the default of seven ones selects every
        // day, and "0111110" would select Monday to Friday.
        String daysToRemind = prefs.getString("reminderDaysStates", "1111111");
        // The array is as long as the stored string rather than fixed at seven, so a shorter saved
        // string yields fewer day flags.
        boolean[] daysToRemindBoolean = new boolean[daysToRemind.length()];
        for (int i = 0; i < daysToRemind.length(); i++)
            daysToRemindBoolean[i] = (daysToRemind.charAt(i) == '1');

        // The time comes from the fields rather than from preferences, so whatever values the
        // fields hold at this moment are the ones scheduled.
        new ReminderHelper(this).setAppAlarms(daysToRemindBoolean, reminderHour, reminderMinute);
    }

}
