package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;

import java.io.Serializable;

public class FirebaseMethods implements Serializable {

    CommonVariables cv;
    UserInformationHelper userInformationMethods;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    FirebaseMethods(CommonVariables mv, UserInformationHelper userInformationMethods) {
        this.cv = mv;
        this.userInformationMethods = userInformationMethods;
    }

    //* CONSTRUCTOR METHOD
    //**********************************************************************************************
    //*   FIREBASE METHODS

    /**
     * This method put all user information to the firebase.
     * @param userObj This is the class object that stores all user information
     */
    public void putUserInformationToFirebase(User userObj){
        // Nothing is written unless there is a stored user with a non-empty name and a signed-in
        // Firebase user.
        if(userObj == null || userObj.getUserName().equals("") || cv.myUserObj == null) {
            return;
        }

        // The document id is the Firebase uid. set without merge replaces that user's whole
        // document each time.
        cv.fStore.collection("Users").document(cv.myUserObj.getUid()).set(userObj);
        // dirty_bit is cleared as soon as the write is issued, without waiting for Firestore to
        // confirm it.
        cv.prefsEditor.putInt("dirty_bit", 0);
        cv.prefsEditor.apply();

    }

    
    //*   FIREBASE METHODS
    //**********************************************************************************************
}
