/*
 * Reacts to the reminder switch only when built with action 1: turning it on asks the activity to
 * schedule reminders, turning it off cancels the app's alarms, and either way it recolours the
 * activity's setting labels and stores the state under reminder_enabled.
 */
package switchlisteners;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.app_settings.AppSettingsActivity;

/**
 * The daily reminder switch of the other version's app settings; the number picks the action. On
 * sets the alarms and whitens the labels, off cancels them and greys the labels.
 */
public class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final int action;
    private final AppSettingsActivity activity;

    public ReminderSwitchListener(int action, AppSettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (action != 1) return;
        if (isChecked) activity.scheduleReminders();
        else new ReminderHelper(activity).cancelAppAlarms();
        int color = ContextCompat.getColor(activity, isChecked ? R.color.White : R.color.DarkGray);
        for (TextView textView : activity.settingTextViews) textView.setTextColor(color);
        // commit writes synchronously, so the stored flag matches the switch at once;
        // ShareClickListener reads this key before it opens the time picker.
        activity.prefsEditor.putBoolean("reminder_enabled", isChecked).commit();
    }
}
