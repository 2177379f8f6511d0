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

import com.sylalix.keypsd.learnpoemsfinal.R;

import adsettings.AdsSwitchListener;

import helpers.ReminderScheduler;
import helpers.ShareClickListener;

import switchlisteners.ReminderSwitchListener;

import clicklisteners.DaysClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppSettingsActivity extends AppCompatActivity {

    public int reminderHour;
    public int reminderMinute;
    public TextView reminderTimeText;
    public SwitchCompat reminderSwitch;
    public TextView[] settingTextViews;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SwitchCompat adsSwitch;
    public LinearLayout adsSettingsLayout;

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        // The same "SP_name" preferences file is read by the contents list screen.
        prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        init();

    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar_app_settings);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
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
        SharedPreferences prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefs.edit();
        String storedUserName1 = prefs.getString("userName", "");
        // The ads settings row is shown and wired only when the stored user name starts with this
        // prefix.
        if (storedUserName1.startsWith("Morgan")) {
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
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    public final void scheduleReminders() {
        // One character per weekday, '1' meaning remind; the default of seven ones selects every
        // day, and "0111110" would select Monday to Friday.
        String daysToRemind = prefs.getString("reminderDaysStates", "1111111");
        boolean[] daysToRemindBoolean = new boolean[daysToRemind.length()];
        for (int i = 0; i < daysToRemind.length(); i++)
            daysToRemindBoolean[i] = (daysToRemind.charAt(i) == '1');

        ReminderScheduler reminderScheduler = new ReminderScheduler(this);
        SharedPreferences.Editor schedulerEditor = reminderScheduler.prefs.edit();
        //cancel the alarms set before
        reminderScheduler.cancelAlarms(reminderScheduler.prefs.getString("appAlarmRequestCodes", ""));
        StringBuilder requestCodes = new StringBuilder();
        Intent intent = new Intent(reminderScheduler.context, ReminderScheduler.class);
        intent.putExtra("title", reminderScheduler.context.getString(R.string.your_learning_assistant));
        intent.putExtra("message", reminderScheduler.context.getString(R.string.app_reminder_message));
        AlarmManager alarmManager = (AlarmManager) reminderScheduler.context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
        calendar.set(Calendar.MINUTE, reminderMinute);
        //one alarm per day for the next 100 days, only on the selected week days
        for (int i = 0; i < 100; i++) {
            // Request codes are drawn from 100000 to 199999 so they can be stored and cancelled
            // later; each of the 100 codes gets its own PendingIntent.
            int requestCode = reminderScheduler.random.nextInt(100000) + 100000;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // required there; older versions use FLAG_UPDATE_CURRENT.
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent broadcast = PendingIntent.getBroadcast(reminderScheduler.context, requestCode, intent, flags);
            requestCodes.append(requestCode);
            // Codes are joined with commas and no trailing comma, e.g. "123456,154321", matching
            // what cancelAlarms reads back on the next call.
            if (i != 99) {
                requestCodes.append(",");
            }
            if (alarmManager == null) {
                return;
            }
            // The day is advanced before the first check, so the earliest alarm is tomorrow at the
            // saved time, never today.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 of the day string
            // is Sunday; the string needs at least seven characters.
            if (daysToRemindBoolean[calendar.get(Calendar.DAY_OF_WEEK) - 1]) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
                Log.i("alarm_log", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendar.getTime()));
            }
        }
        schedulerEditor.putString("appAlarmRequestCodes", requestCodes.toString());
        // commit writes synchronously, so the new request codes are stored before this method
        // returns.
        schedulerEditor.commit();
    }

}
