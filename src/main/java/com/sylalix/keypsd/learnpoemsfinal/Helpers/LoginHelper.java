/*
 * Checks that an account is present before an action that needs one, and shows a login-or-signup
 * popup when it is not.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.LoginOrSignupRequiredPopup;

public class LoginHelper {

    private UserInformationHelper userInformationMethods;
    private FirebaseUser myUserObj;
    private Activity activity;

    public LoginHelper(Activity activity) {
        this.userInformationMethods = new UserInformationHelper(activity);
        this.myUserObj = FirebaseAuth.getInstance().getCurrentUser();
        this.activity = activity;
    }

    /**
     * Returns true only when a current user exists and the stored user name is not blank. Trimming
     * makes a name of only spaces count as missing. The user is the one captured in the
     * constructor.
     */
    public boolean onUserNotLoginned(Dialog dialog) {
        boolean isNotUserLoginned = userInformationMethods.getUserName().trim().equals("") || myUserObj == null;
        if(isNotUserLoginned) {
            LoginOrSignupRequiredPopup loginOrSignupRequiredPopup = new LoginOrSignupRequiredPopup(activity, dialog);
            loginOrSignupRequiredPopup.showLoginRequiredPopup();
            return false;
        } else {
            return true;
        }
    }

}
