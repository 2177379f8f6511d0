/*
 * Reads the saved reading settings from the "SP_name" preferences and rebuilds them as this
 * subclass, passing each value to the Settings constructor.
 */
package models;

import android.app.Activity;
import android.content.Context;

import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Settings;

/**
 * The user's reading settings (Settings, read from the preferences), with the theme at hand.
 */
public class UserSettings extends Settings {

    /**
     * The theme mode again, as a final field that can be read without a getter.
     */
    public final int theme;

    public UserSettings(Activity activity) {
        this(Settings.getUserSettings(activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE)));
    }

    /**
     * Lets the public constructor read the settings once and pass them on, since its call to this
     * must be its first statement.
     */
    private UserSettings(Settings settings) {
        super(settings.getTheme_mode(), settings.getTextSize(), settings.getTextAlignment_pref(), settings.isStriped(),
                settings.getFont(), settings.isBold(), settings.isItalic());
        theme = settings.getTheme_mode();
    }
}
