/*
 * Picks the resources for one of three reading themes from theme_mode: 0, 1, or any other value
 * for the third branch. Most fields hold resource ids from R.color or R.drawable that callers must
 * still resolve. default_text_color and text_color are already resolved colour ints. text_color
 * uses a colour the user chose, stored under "chosen_text_color", and falls back to the theme's
 * default. The class is Serializable so it can be passed to InfoFragment in its arguments.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read;

import android.app.Activity;
import android.content.SharedPreferences;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.io.Serializable;

public class ThemeColors implements Serializable {
    /**
     * Resource ids from R.color, not colour values. verse_bg_color, for example, is passed to
     * Listening as an id.
     */
    public int toolbar_color;
    public int statusbar_color;
    public int verse_bg_color;
    public int mediaPlayer_layout_color;
    /**
     * Resolved through getResources().getColor, so this field and text_color are ARGB ints rather
     * than ids.
     */
    public int default_text_color;
    public int text_color;
    /**
     * btn_close_drawable and stripe_drawable are drawable ids, not colours. stripe_drawable is
     * passed to ImageView.setImageResource.
     */
    public int btn_close_drawable;
    public int stripe_drawable;

    /**
     * Colour resource ids for the focus rows and their text. The whole ThemeColors object is
     * passed to Focus.
     */
    public int focus1_color;
    public int focus2_color;
    public int focus3_color;
    public int focus_row_text_color;
    public int focus2_text_color;
    public int focus3_text_color;

    /**
     * Each branch assigns every field, so no field keeps its zero default whatever theme_mode is
     * given. prefs is read only for the chosen text colour.
     */
    public ThemeColors(int theme_mode, SharedPreferences prefs, Activity mActivity) {
        if (theme_mode == 0) {
            toolbar_color = R.color.toolbar_dark;
            statusbar_color = R.color.statusbar_dark;
            verse_bg_color = R.color.verse_bg_dark;
            mediaPlayer_layout_color = R.color.toolbar_dark;
            default_text_color = mActivity.getResources().getColor(R.color.verseTextColor_dark);
            // A saved colour overrides the theme default. All three branches use the same key, so
            // a chosen colour carries over when the theme changes.
            text_color = prefs.getInt("chosen_text_color", default_text_color);
            btn_close_drawable = R.drawable.ic_down_white;
            stripe_drawable = R.drawable.stripe_dark_theme;

            focus1_color = R.color.White;
            focus2_color = R.color.LightGrey;
            focus3_color = R.color.DarkGray;
            focus_row_text_color = R.color.Black;
            focus2_text_color = R.color.White;
            focus3_text_color = R.color.White;
        } else if (theme_mode == 1) {
            toolbar_color = R.color.toolbar_light;
            statusbar_color = R.color.statusbar_light;
            verse_bg_color = R.color.verse_bg_light;
            mediaPlayer_layout_color = R.color.toolbar_light;
            default_text_color = mActivity.getResources().getColor(R.color.verseTextColor_light);
            text_color = prefs.getInt("chosen_text_color", default_text_color);
            btn_close_drawable = R.drawable.ic_down_black;
            stripe_drawable = R.drawable.stripe_white_theme;

            focus1_color = R.color.Black;
            focus2_color = R.color.Gray;
            focus3_color = R.color.DarkGray;
            focus_row_text_color = R.color.White;
            focus2_text_color = R.color.White;
            focus3_text_color = R.color.White;
        } else {
            toolbar_color = R.color.toolbar_yellow;
            statusbar_color = R.color.statusbar_yellow;
            verse_bg_color = R.color.verse_bg_yellow;
            mediaPlayer_layout_color = R.color.toolbar_yellow;
            default_text_color = mActivity.getResources().getColor(R.color.verseTextColor_yellow);
            text_color = prefs.getInt("chosen_text_color", default_text_color);
            btn_close_drawable = R.drawable.ic_down_black;
            stripe_drawable = R.drawable.stripe_yellow_theme;

            focus1_color = R.color.SaddleBrown;
            focus2_color = R.color.Tan;
            focus3_color = R.color.Wheat;
            focus_row_text_color = R.color.White;
            focus2_text_color = R.color.White;
            focus3_text_color = R.color.White;
        }
    }
}
