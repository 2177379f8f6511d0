/*
 * Schedules batches of one-shot RTC_WAKEUP alarms that broadcast to ReminderReceiver with a title
 * and message, and cancels them by the request codes they were made with. App reminders cover the
 * next 100 days on chosen weekdays, keep their codes in the preferences file and are cancelled
 * before each reschedule. Content reminders set 30 alarms at a fixed day interval and return their
 * codes to the caller. The two kinds draw codes from separate ranges, and onReceive turns a
 * received title and message into a notification.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification.NotificationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.broadcastreceivers.ReminderReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Schedules and cancels reminder alarms; ReminderReceiver receives them when they fire, turning
 * each one into a notification.
 */
public class ReminderHelper extends BroadcastReceiver{

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    private Activity mActivity;

    @Override
    public void onReceive(Context context, Intent intent) {

        // If an extra is absent the string is null and is passed on as null.
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        NotificationHelper.showNotification(context, title, message);
    }

    public ReminderHelper(Activity activity){

        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        this.mActivity = activity;
    }

    /**
     * Cancels the codes saved by setAppAlarms; the stored list itself is left unchanged.
     */
    public void cancelAppAlarms(){
        String requestCodes = mPrefs.getString("appAlarmRequestCodes", "");
        cancelAlarms(requestCodes);
    }

    /**
     * Creates 3 months iteratively alarms based on daysAndTime variable.
     * @param daysAndTime
     * @param hourOfDay
     * @param minute
     */
    public void setAppAlarms(boolean[] daysAndTime, int hourOfDay, int minute){


        PendingIntent pendingIntent;

        String requestCodes = "";

        // Earlier app alarms are cancelled first, so rescheduling replaces them rather than adding
        // to them.
        requestCodes = mPrefs.getString("appAlarmRequestCodes", "");
        cancelAlarms(requestCodes);
        requestCodes = "";

        Intent intent = new Intent(this.mActivity, ReminderReceiver.class);
        intent.putExtra("title", this.mActivity.getString(R.string.your_learning_assistant));
        intent.putExtra("message", this.mActivity.getString(R.string.app_reminder_message));

        AlarmManager alarmManager = (AlarmManager) this.mActivity.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep the current clock values here, so alarms fire within the
        // chosen minute rather than at its start.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        int bound = 100000;
        int offset = 100000;

        for(int i = 0; i < 100; i++) {

            // Math.random gives [0,1); times 100000 and truncated that is 0..99999, plus the
            // offset gives 100000..199999, apart from the 0..99999 range of content alarms. A code
            // is drawn and saved for each of the 100 days, including days with no alarm, and
            // cancelling those later does nothing.
            int requestCode = (int) (Math.random() * bound) + offset;
            pendingIntent = PendingIntent.getBroadcast(this.mActivity,requestCode,intent,0);
            requestCodes += "" + requestCode;

            if(i != 99) {
                requestCodes += ",";
            }

            // Returns before the codes are saved, so the preference still holds the previous list.
            if(alarmManager == null)
                return;

            // Advancing before the check makes tomorrow the first candidate, so today is never
            // scheduled. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array is indexed
            // Sunday first and needs seven entries. If tomorrow is a Monday, dow is 2 and index 1
            // decides.
            calendar.add(Calendar.DATE, 1);
            int dow = calendar.get(Calendar.DAY_OF_WEEK);
            if(daysAndTime[dow - 1]) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                Log.i("alarm_log", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendar.getTime()));
            }
        }

        prefsEditor.putString("appAlarmRequestCodes", requestCodes);
        prefsEditor.commit();
    }


    /**
     * Returns the comma-separated request codes of the 30 alarms, or an empty string if the alarm
     * service is unavailable. These codes are what cancelAlarms needs to remove the alarms.
     */
    public String setContentAlarms(int hourOfDay, int minute, int frequency, int frequencyType, String contentName){

        //frequencyType   weekly -> 1, monthly -> 2, daily -> 0

        String requestCodes = "";

        Toast.makeText(mActivity, mActivity.getString(R.string.reminder_set), Toast.LENGTH_SHORT).show();

        PendingIntent pendingIntent;

        Intent intent = new Intent(mActivity, ReminderReceiver.class);
        intent.putExtra("title", mActivity.getString(R.string.content_reminder_title));
        intent.putExtra("message", mActivity.getString(R.string.content_reminder_message) + " " + contentName);

        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Converts the interval to days. For example, frequency 2 with type 1 (weekly) becomes 14,
        // so alarms fall 14, 28, and so on up to 420 days ahead. Any other type gives 0.
        switch (frequencyType){
            case 0:
                frequency *= 1;
                break;
            case 1:
                frequency *= 7;
                break;
            case 2:
                frequency *= 30;
                break;
            default:
                frequency = 0;
        }

        int bound = 100000;
        int offset = 0;

        for(int i = 0; i < 30; i++) {

            // Codes here fall in 0..99999.
            int requestCode = (int) (Math.random() * bound) + offset;

            pendingIntent = PendingIntent.getBroadcast(mActivity, requestCode, intent, 0);
            requestCodes += requestCode;

            if(i != 29){
                requestCodes += ",";
            }

            if(alarmManager == null){
                return "";
            }

            // The first alarm is one interval after today at the set minute, with seconds and
            // milliseconds zeroed above.
            calendar.add(Calendar.DATE, frequency);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            Log.i("alarm_log", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendar.getTime()));
        }




        return requestCodes;
    }


    /**
     * Expects the comma-separated list the setters produce. Any piece that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void cancelAlarms(String requestCodes){

        if(requestCodes == null || requestCodes.equals("")) return;

        String[] requestCodesSplitted = requestCodes.split(",");

        PendingIntent pendingIntent;

        // Built without extras: a PendingIntent lookup matches on request code and intent target,
        // not extras, so this finds the ones created with a title and message.
        Intent intent = new Intent(mActivity, ReminderReceiver.class);

        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);

        for(int i = 0; i < requestCodesSplitted.length; i++){
            pendingIntent = PendingIntent.getBroadcast(mActivity, Integer.parseInt(requestCodesSplitted[i]), intent, 0);
            if(alarmManager == null){
                Log.i("notifDeneme","burada");
                return;
            }

            alarmManager.cancel(pendingIntent);
        }
    }
}
