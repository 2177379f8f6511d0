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

/**
 * Routes a clicked section id to its screen. Every click is logged through FirebaseHelper before
 * routing, including ids that lead nowhere.
 */
public class StarterNavigationMethods {
    Activity activity;
    RelativeLayout progressBar;

    public StarterNavigationMethods(Activity activity, RelativeLayout progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
    /**
     * Id 100 opens the list only when the learning activity count is non-zero, and shows a popup
     * otherwise. Id 101 navigates through ChangeActivityHelper. Ids 3 and 4 open
     * ContentsListActivity, 5 and 6 open HolyBooksContentsListActivity, and any other id starts
     * nothing.
     */
    public void onSectionClicked(int sectionId, Dialog dialog) {
        FirebaseHelper firebaseHelper = new FirebaseHelper(activity);
        firebaseHelper.addSectionClickToFirebase(sectionId);
        Intent intent = null;
        switch (sectionId) {
            case 100:
                UserInformationHelper userInformationHelper = new UserInformationHelper(activity);
                if(userInformationHelper.getUserLearningActivityCount(false) != 0) {
                    intent = new Intent(activity, ContentsListActivity.class);
                    break;
                }
                else{
                    DontHaveActivityPopup dontHaveActivityPopup = new DontHaveActivityPopup(activity, dialog);
                    dontHaveActivityPopup.showDontHaveActivityPopup();
                    break;
                }
            case 101:
                ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(activity);
                changeActivityHelper.passToAddContentActivityForAdding(dialog);
                break;
            case 3:
                intent = new Intent(activity, ContentsListActivity.class);
                break;
            case 4:
                intent = new Intent(activity, ContentsListActivity.class);
                break;
            case 5:
                intent = new Intent(activity, HolyBooksContentsListActivity.class);
                break;
            case 6:
                intent = new Intent(activity, HolyBooksContentsListActivity.class);
                break;
        }
        // The target screen receives the id as the "section_id" extra, so one activity class can
        // serve several sections.
        if(intent!=null && sectionId != 101) {
            intent.putExtra("section_id", sectionId);
            activity.startActivity(intent);
        }

    }


}
