/*
 * Dispatches a click by the action number it was built with, casting the held activity to the
 * screen that number belongs to; a mismatched activity throws ClassCastException, and unknown
 * numbers do nothing. Action 4 edits the reminder time, 9 shares a text and 12 shares the app.
 */
package utils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.app_settings.AppSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

import java.util.Calendar;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class ShareClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public ShareClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 4: {
                // Reminder time: a 24-hour picker opening at the current time, only while reminders
                // are on; the chosen time is saved and the alarms are set again
                AppSettingsActivity settings = (AppSettingsActivity) activity;
                // Reminders count as off when the key was never written, so no picker opens until
                // the reminder switch has stored true.
                if (!settings.prefs.getBoolean("reminder_enabled", false)) return;
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(settings, (picker, hour, minute) -> {
                    settings.reminderTimeText.setText(hour + ":" + minute);
                    // The fields and the stored preferences take the new time before
                    // scheduleReminders runs, so the alarms are set again only after the chosen
                    // hour and minute are saved.
                    settings.reminderHour = hour;
                    settings.reminderMinute = minute;
                    settings.prefsEditor.putInt("app_reminder_hour", hour).putInt("app_reminder_minute", minute).commit();
                    settings.scheduleReminders();
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                break;
            }
            case 9: {
                // The reading screen's content name: share the content's text.
                InfoActivity screen = (InfoActivity) activity;
                Intent share = new Intent(Intent.ACTION_SEND);
                // The text is the content name, a blank line, and only the first entry of verses,
                // which must have at least one element.
                share.putExtra(Intent.EXTRA_TEXT, screen.contentName + "\n\n" + screen.verses[0]);
                share.setType("text/plain");
                activity.startActivity(share);
                break;
            }
            // Sent as a plain ACTION_SEND without a chooser; the text is the app_share string, a
            // space, and the store page built from the package name at run time.
            case 12: {
                // Share: the app's store link as text
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.app_share) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(share);
                break;
            }
        }
    }
}
