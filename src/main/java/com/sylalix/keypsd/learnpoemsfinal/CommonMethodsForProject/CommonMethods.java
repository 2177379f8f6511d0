package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.SharedPrefHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExercisesActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.RewardedPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.LoginOrSignupRequiredPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity;

import hotchemi.android.rate.AppRate;

import java.io.Serializable;

/**
 * Builds one CommonVariables and constructs every helper class around it. All the helpers then
 * share the same context, activity, Firebase user, Firestore and preferences editor.
 */
public class CommonMethods implements Serializable {

    private CommonVariables commonVariables;
    public FirebaseAuth mAuth;
    public FirebaseDatabase database;
    public FirebaseUser myUserObj;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseFirestore fStore;

    public Context context;
    public Activity activity;

    /**
     * Used by convertArrayToString and convertStringToArray. An element that itself contains this
     * sequence comes back split into several elements.
     */
    public String strSeperator = "___,___";

    //**********************************************************************************************
    //* CLASS INSTANCES - FOR ACCESSING ALL METHODS IN ONE INSTANCE

    public ContentMethods contentMethods;
    public RewardSystemMethods rewardSystemMethods;
    public UserInformationHelper userInformationMethods;
    public AdMethods adMethods;
    public DeviceInfoMethods deviceInfoMethods;
    public FirebaseMethods firebaseMethods;
    public LanguageMethods languageMethods;
    public SharedPrefHelper sharedPrefMethods;
    public PopupHelper showPopupsMethods;
    public NavigationDrawerMethods navigationDrawerMethods;
    public UIHelper uiMethods;

    //* CLASS INSTANCES - FOR ACCESSING ALL METHODS IN ONE INSTANCE
    //**********************************************************************************************

    public SharedPreferences mPrefs;

    //**********************************************************************************************
    //*   CONSTRUCTOR

    public CommonMethods(Context mContext, Activity mActivity) {
        this.context = mContext;
        this.activity = mActivity;

        //COMMON METHODS CONSTRUCTOR THAT PROVIDE TO USE COMMON VARIABLES AT OTHER METHODS CLASSES
        defineCommonVariables();
        // This has to run after defineCommonVariables, because every helper is constructed with
        // commonVariables.
        createMethodClassInstances();
    }

    //*   CONSTRUCTOR
    //**********************************************************************************************
    //*   COMMON VARIABLES THAT USED ALL OVER THE PROJECT

    /**
     * This method defines common variables that used over all methods.
     */
    private void defineCommonVariables() {
        mAuth = FirebaseAuth.getInstance();
        // The current user is read only once, here. A sign-in or sign-out made later is not seen
        // by this instance or by its helpers.
        myUserObj = mAuth.getCurrentUser();
        database = FirebaseDatabase.getInstance();
        fStore = FirebaseFirestore.getInstance();

        // All helpers read and write through this one preferences file and share the single editor
        // below.
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        commonVariables = new CommonVariables(context, activity, mAuth, myUserObj, fStore, mPrefs, prefsEditor);
    }

    /**
     * This method set methods classes.
     */
    private void createMethodClassInstances() {
        userInformationMethods = new UserInformationHelper(activity);
        // userInformationMethods is created first because the AdMethods and FirebaseMethods lines
        // need it.
        adMethods = new AdMethods(commonVariables, userInformationMethods.isPro());//AD OBJECT TO SHOW ADS
        contentMethods = new ContentMethods(commonVariables);
        firebaseMethods = new FirebaseMethods(commonVariables, userInformationMethods);
        deviceInfoMethods = new DeviceInfoMethods(commonVariables);
        languageMethods = new LanguageMethods(commonVariables);
        sharedPrefMethods = new SharedPrefHelper();
        showPopupsMethods = new PopupHelper(activity);
        rewardSystemMethods = new RewardSystemMethods(commonVariables);
        navigationDrawerMethods = new NavigationDrawerMethods(commonVariables);
        uiMethods = new UIHelper(activity);

    }

    //*   COMMON VARIABLES THAT USED ALL OVER THE PROJECT
    //**********************************************************************************************
    //*   BASIC METHODS THAT ARE USED FOR OTHER METHODS

    /**
     * This method get array and convert it to string which contains seperated content.
     *
     * @param arr This is the String array object that will be converted to String
     * @return This returns String object which contains elements of array in seperated form.
     */
    public String convertArrayToString(String[] arr) {
        // The separator goes only between elements. For example, {"a","b"} gives "a___,___b", and
        // an empty array gives "".
        String strAll = "";
        for (int index = 0; index < arr.length; index++) {
            strAll = strAll + arr[index];
            if (index < (arr.length - 1)) {
                strAll = strAll + strSeperator;
            }
        }
        return strAll;
    }

    /**
     * This method get string object that is seperated with predefined sign and
     * convert it to String array object.
     *
     * @param strAll This is the string object that will be converted to String array
     * @return This returns String[] object which contains elements of String that is seperated
     * with predefined seperation sign.
     */
    public String[] convertStringToArray(String strAll) {
        // split takes a regular expression, but the separator has no special characters, so it
        // matches literally. Trailing empty elements are dropped, and "" gives a one-element array
        // holding "".
        return strAll.split(strSeperator);
    }

    /**
     * This method pass to profile activity if user signed in
     *
     * @param pAddDialog This is the dialog that is handed to the login required popup if
     *                   user is not signed in
     */
    public void passToProfileActivity(Dialog pAddDialog) {
        // onUserNotLoginned returns true only when the user is signed in, so the profile screen
        // opens only in that case.
        if (onUserNotLoginned(pAddDialog)) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        }
    }


    /**
     * When user tries to pass new activity, this method check whether he is logged in or not.
     * If user was not logged in, it shows the login required popup.
     *
     * @param addScenarioDialog This is the dialog that is opened
     * @return If user is not loggined, it returns false.
     */
    public boolean onUserNotLoginned(Dialog addScenarioDialog) {

        User user = userInformationMethods.getUserObjectWithoutLearningActivities();
        // Any one of these counts as signed out: no stored user, a blank user name, or no Firebase
        // user. In that case the popup is shown and false is returned.
        if (user == null || user.getUserName().trim().equals("") || myUserObj == null) {
            LoginOrSignupRequiredPopup loginOrSignupRequiredPopup = new LoginOrSignupRequiredPopup(activity, addScenarioDialog);
            loginOrSignupRequiredPopup.showLoginRequiredPopup();
            return false;
        } else {
            return true;
        }

    }

    /**
     * This method checks whether user connected to internet or not.
     *
     * @return If user is connected to internet, it returns true. Otherwise it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when there is no active network at all.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * commitAllowingStateLoss lets the replace run even after the activity has saved its state.
     * The replace is then lost if the activity is restored. The tag lets the fragment be found
     * again by fragment_name.
     */
    public static void passToNewFragment(FragmentActivity activity, int containerId, Fragment fragment, String fragment_name) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment_name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }


    /**
     * For changing dimens values according to different screen sizes...
     */
    public float getCoefficient() {
         // Small and undefined screen sizes keep 1. For example, a LARGE screen gives 1.5, so a 20
         // dp dimension becomes 30.
         float coefficient = 1;
        switch (activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                 coefficient = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                 coefficient = 1.5f;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                 coefficient = 2;
                break;
        }
        return coefficient;
    }


    //*   BASIC METHODS THAT ARE USED FOR OTHER METHODS
    //**********************************************************************************************
    //*   METHODS THAT INCLUDES EXTRA PROCESSES

    /**
     * This method activates ExercisesActivity and sends descriptive information about the
     * exercise.
     *
     * @param exerciseBundle This is the object that stores information about exercise
     */
    private void passToExerciseActivity(UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle) {
        Intent intent = new Intent(activity, ExercisesActivity.class);
        intent.putExtra("current_userLearningActivity", userLearningActivity);
        intent.putExtra("exerciseBundle", exerciseBundle);
        activity.startActivity(intent);
        // The calling activity is finished, so going back from the exercises does not return to
        // it.
        activity.finish();
    }

    /**
     * Pro users always pass. Other users pass only while they have at least one exercise right
     * left. At zero or below, the premium popup opens instead of the exercise.
     */
    public void passToExercisesActivityControl(Dialog addEditDialog, InterstitialAd mInterstitialAd, UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle, RewardedVideoAd mRewardedVideoAd){
        if (userInformationMethods.isPro()) {
            passToExerciseActivity(userLearningActivity, exerciseBundle);
        } else {
            if (rewardSystemMethods.getRemainingExerciseRightCount() <= 0) {
                new RewardedPopup(activity, context, addEditDialog).showPremiumPopup(0, mRewardedVideoAd);
            } else {
                passToExerciseActivity(userLearningActivity, exerciseBundle);
            }
        }
    }

    public void showInAppReview() {
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals. The array lets the listener store the result.
        final ReviewInfo[] reviewInfo = new ReviewInfo[1];

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // A failed request is ignored silently, and no review flow is shown.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo[0] = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo[0]);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Nothing to do once the flow has finished.
                        }
                    });
                }
            }
        });
    }

    public void showRateDialog() {
        AppRate.with(activity)
                .setTitle(R.string.rate_dialog_title)
        ;
        AppRate.with(activity)
                .setMessage(R.string.rate_dialog_message)
        ;
        AppRate.with(activity)
                .setTextRateNow(R.string.rate_dialog_ok)
        ;
        AppRate.with(activity)
                .setTextLater(R.string.rate_dialog_cancel)
        ;
        AppRate.with(activity)
                .setTextNever(R.string.rate_dialog_no)
        ;
        // AppRate.with returns a shared instance, so the separate calls above add up. monitor()
        // records the launch. The dialog becomes eligible after 1 install day and 3 launches, with
        // a 1-day reminder interval.
        AppRate.with(activity)
                .setInstallDays(1)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(activity);
    }

    public void setFirebaseActions(){

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                        // A failure is only logged. The topic subscription below runs either way.
                        if (!task.isSuccessful()) {
                            Log.i("deneme", "getInstanceId failed", task.getException());
                            return;
                        }

                        Log.i("deneme", "getInstanceId succeeded");
                    }
                });

        // Subscribes to the "general" topic on every call. The result is not checked.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                        // The subscription result is not used.
                    }
                });

    }


    /**
     * Removes the character at index p. p must be from 0 to length-1, or substring throws. For
     * example, ("poem", 1) gives "pem".
     */
    public static String charRemoveAt(String str, int p) {
        return str.substring(0, p) + str.substring(p + 1);
    }

    //*   METHODS THAT INCLUDES EXTRA PROCESSES
    //**********************************************************************************************

}
