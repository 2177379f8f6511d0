/*
 * Runs one of three screen actions on click, picked by the number given at construction: the
 * reminder days in app settings, the login options, or the previous item on the reading screen.
 * Cases 5 and 9 cast the activity to the screen they expect.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.LoginOptionsActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ReminderDaysPopup;
import com.sylalix.keypsd.learnpoemsfinal.screens.app_settings.AppSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class DaysClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public DaysClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 5: {
                // Reminder days: the weekday popup, only while reminders are on
                AppSettingsActivity settings = (AppSettingsActivity) activity;
                // The preference defaults to false, so with no stored value the tap does nothing.
                if (!settings.prefs.getBoolean("reminder_enabled", false)) return;
                TextView daysText = settings.findViewById(R.id.app_reminder_days_tv);
                // A new Dialog is made on each tap. The popup gets the days text view to update,
                // plus the settings screen's current reminder hour and minute.
                new ReminderDaysPopup(settings, settings.getApplicationContext(), new Dialog(settings), daysText,
                        settings.reminderHour, settings.reminderMinute).showReminderDaysPopup();
                break;
            }
            case 7:
                // "I already have an account": the login options
                activity.startActivity(new Intent(activity, LoginOptionsActivity.class));
                break;
            case 9:
                // The reading screen's previous arrow.
                NextClickListener.openNeighbour((InfoActivity) activity, -1);
                break;
        }
    }
}
