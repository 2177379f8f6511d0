/*
 * Finishes a successful Firebase sign-in by loading the user's record and moving to the main
 * screen. makeLoginOperations reads Users/<uid> from Firestore. An existing record is copied into
 * shared preferences on a background thread together with a category list. A missing record is
 * treated as a first sign-in and handed to OnSignup to create it. In both cases the calling
 * activity starts StarterNavigationActivity and finishes itself.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.CategoriesHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class OnLogin{
    private Activity activity;
    private Context context;
    private FirebaseUser fUser;
    private FirebaseFirestore fStore;

    public OnLogin(Activity activity, Context context, FirebaseUser fUser) {
        this.activity = activity;
        this.context = context;
        this.fUser = fUser;
        this.fStore = FirebaseFirestore.getInstance();
    }

    public void makeLoginOperations() {
        Toast.makeText(activity, activity.getString(R.string.wait_for_login),Toast.LENGTH_LONG).show();
        // The user's Firebase uid is the document id under the Users collection.
        fStore.collection("Users").document(fUser.getUid()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if(documentSnapshot.exists()){
                    // This maps the document fields onto the User model that the shared
                    // preferences helper stores.
                    User user_info_from_firebase = documentSnapshot.toObject(User.class);

                    //Insert info into shared pref
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new UserInformationHelper(activity).setAllUserInformationInSharedPref(user_info_from_firebase);

                            //Default topics
                            CategoriesHelper categoriesHelper = new CategoriesHelper(activity,context);
                            List<String> defaultCategoriesList = categoriesHelper.storeDefaultCategories();
                            // A separate list is filled so that the inserts below leave the list
                            // returned by the helper unchanged.
                            List<String> categories = new ArrayList<>();
                            for (String defaultCategory: defaultCategoriesList) {
                                categories.add(defaultCategory);
                            }


                            //Get categories from the last learning activities
                            if(user_info_from_firebase != null && user_info_from_firebase.getUserLastLearningActivities() != null){
                                for (UserLearningActivity userLearningActivity:user_info_from_firebase.getUserLastLearningActivities() ) {
                                    String category = userLearningActivity.getContent().getContent_category();
                                    // Null categories and ones already in the list are skipped, so
                                    // each category appears once. Each new one is inserted at
                                    // index 1, after the first entry and ahead of categories added
                                    // earlier. For example, with defaults [A, B] and activity
                                    // categories X then Y, the list becomes [A, X, B] and then [A,
                                    // Y, X, B].
                                    if(category != null && !categories.contains(category)){
                                        // Own categories go before the defaults, where the home's panel reads them.
                                        categories.add(1, category);
                                    }
                                }
                            }
                            //Save allCategories in shared pref
                            categoriesHelper.storeCategories(categories);
                        }
                    }).start();

                }else {
                    //Store info in shared pref and  firebase
                    OnSignup onSignup = new OnSignup(activity,fUser);
                    // With no document for this uid, OnSignup derives a username and writes the
                    // new record.
                    onSignup.storeUserInfo();
                }

                // Navigation starts right away in both branches, and the background thread or
                // signup writes continue after this activity finishes.
                Intent intent = new Intent(activity, StarterNavigationActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

    }
}
