/*
 * Writes the switch's new state to the ads_on_off preference every time it changes, through the
 * activity's shared editor.
 */
package adsettings;

import android.widget.CompoundButton;

import com.sylalix.keypsd.learnpoemsfinal.screens.app_settings.AppSettingsActivity;

/**
 * The ads switch of the other version's app settings: keeps its state in the preferences.
 */
public class AdsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final AppSettingsActivity activity;

    public AdsSwitchListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the value is stored before this callback returns.
        activity.prefsEditor.putBoolean("ads_on_off", isChecked).commit();
    }
}
