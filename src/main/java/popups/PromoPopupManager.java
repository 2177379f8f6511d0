/*
 * Builds the promotion dialog once, in its constructor, by setting its layout and wiring its three
 * buttons. Install dismisses the dialog and opens the app's store page through FragmentHelper.
 * Not-show-again saves the flag "promote_popup_not_show_again" in the "SP_name" preferences, and
 * close only dismisses.
 */
package popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.AppSettings;
import helpers.FragmentHelper;

/**
 * The popup that promotes the flashcards app: install it, or never show the popup again. The home
 * decides when it shows (the remote switch PromoteMemorifyPopupEnabled and its launch counter).
 */
public class PromoPopupManager {

    public final AppSettings remoteConfig = new AppSettings();
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public final Dialog dialog;

    public PromoPopupManager(Activity activity, Dialog dialog, View parentLayout) {
        this.dialog = dialog;
        prefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Must come before the findViewById calls below, which look in this layout and would
        // return null without it.
        dialog.setContentView(R.layout.popup_promote_app);
        dialog.findViewById(R.id.promote_install_button).setOnClickListener(v -> {
            dialog.dismiss();
            new FragmentHelper(activity, dialog, parentLayout).openAppStore("com.example.flashcards");
        });
        dialog.findViewById(R.id.promote_not_show_again_button).setOnClickListener(v -> {
            // commit writes the flag at once, before the dialog closes.
            prefsEditor.putBoolean("promote_popup_not_show_again", true).commit();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.promote_close_button).setOnClickListener(v -> dialog.dismiss());
    }
}
