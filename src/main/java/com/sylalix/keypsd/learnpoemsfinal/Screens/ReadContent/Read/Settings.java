/*
 * Holds the reading screen's display preferences: theme, text size, alignment, striping, font name
 * and bold/italic flags. getUserSettings builds an instance from SharedPreferences with fixed
 * defaults. The class is Serializable so it can travel in a fragment's argument Bundle, where
 * InfoFragment reads it back under "user_settings".
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read;

import android.content.SharedPreferences;

import java.io.Serializable;

public class Settings implements Serializable {
    /**
     * These fields are package-private, so InfoFragment, in the same package, reads isBold and
     * isItalic directly as well as through the getters.
     */
    int theme_mode;
    int textSize;
    int textAlignment_pref;
    /**
     * Public and also read directly by InfoFragment, so this field and isStriped() always agree.
     */
    public boolean isStriped;
    String font;
    boolean isBold;
    boolean isItalic;

    public Settings(int theme_mode, int textSize, int textAlignment_pref, boolean isStriped, String font, boolean isBold, boolean isItalic) {
        this.theme_mode = theme_mode;
        this.textSize = textSize;
        this.textAlignment_pref = textAlignment_pref;
        this.isStriped = isStriped;
        this.font = font;
        this.isBold = isBold;
        this.isItalic = isItalic;
    }

    /**
     * Each missing key falls back to a default: theme 2, size 18, alignment 0, striping on, font
     * "SANS SERIF", bold on, italic off. Theme 2 falls into ThemeColors' final branch, which
     * handles every value other than 0 and 1.
     */
    public static Settings getUserSettings(SharedPreferences prefs){
        int theme_mode = prefs.getInt("info_theme", 2);
        int textSize = prefs.getInt("info_textSize", 18);
        int textAlignment_pref = prefs.getInt("info_alignment", 0);
        boolean isStriped = prefs.getBoolean("info_striped", true);
        String font = prefs.getString("font","SANS SERIF");
        boolean isBold = prefs.getBoolean("isBold",true);
        boolean isItalic = prefs.getBoolean("isItalic",false);

        Settings settings = new Settings(theme_mode,textSize,textAlignment_pref,isStriped,font,isBold,isItalic);
        return settings;
    }

    public int getTheme_mode() {
        return theme_mode;
    }

    public void setTheme_mode(int theme_mode) {
        this.theme_mode = theme_mode;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextAlignment_pref() {
        return textAlignment_pref;
    }

    public void setTextAlignment_pref(int textAlignment_pref) {
        this.textAlignment_pref = textAlignment_pref;
    }

    public boolean isStriped() {
        return isStriped;
    }

    public void setStriped(boolean striped) {
        isStriped = striped;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }
}
