/*
 * Handles a tap on a section card. It first records the section id through FirebaseHelper, then
 * opens the matching list screen with section_id as an extra, shows a popup or hands off to
 * ChangeActivityHelper for adding content. SON_AKTIVITELER, SIIRLER and SPEECHES open
 * ContentsListActivity; BIBLE and QURAN open HolyBooksContentsListActivity.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks.HolyBooksContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.DontHaveActivityPopup;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

public class StarterNavigationMethods {
    Activity activity;
    RelativeLayout progressBar;

    public StarterNavigationMethods(Activity activity, RelativeLayout progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
    public void onSectionClicked(int sectionId, Dialog dialog) {
        FirebaseHelper firebaseHelper = new FirebaseHelper(activity);
        firebaseHelper.addSectionClickToFirebase(sectionId);
        // intent stays null on the add-content path, on the no-activity popup and for any id not
        // listed, so nothing is started in those cases.
        Intent intent = null;
        switch (sectionId) {
            case Constants.SON_AKTIVITELER_SECTION_ID:
                UserInformationHelper userInformationHelper = new UserInformationHelper(activity);
                // A non-zero count from getUserLearningActivityCount(false) opens the list; zero
                // shows DontHaveActivityPopup. Both branches break, so control never falls through
                // into the add-content case.
                if(userInformationHelper.getUserLearningActivityCount(false) != 0) {
                    intent = new Intent(activity, ContentsListActivity.class);
                    break;
                }
                else{
                    DontHaveActivityPopup dontHaveActivityPopup = new DontHaveActivityPopup(activity, dialog);
                    dontHaveActivityPopup.showDontHaveActivityPopup();
                    break;
                }
            case Constants.ICERIK_EKLE_SECTION_ID:
                ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(activity);
                changeActivityHelper.passToAddContentActivityForAdding(dialog);
                break;
            case Constants.SIIRLER_SECTION_ID:
                intent = new Intent(activity, ContentsListActivity.class);
                break;
            case Constants.SPEECHES_SECTION_ID:
                intent = new Intent(activity, ContentsListActivity.class);
                break;
            case Constants.BIBLE_SECTION_ID:
                intent = new Intent(activity, HolyBooksContentsListActivity.class);
                break;
            case Constants.QURAN_SECTION_ID:
                intent = new Intent(activity, HolyBooksContentsListActivity.class);
                break;
        }
        // Every started intent carries the tapped id; for example, a BIBLE tap starts
        // HolyBooksContentsListActivity with section_id set to BIBLE_SECTION_ID.
        if(intent!=null && sectionId != Constants.ICERIK_EKLE_SECTION_ID) {
            intent.putExtra("section_id", sectionId);
            activity.startActivity(intent);
        }

    }


}
