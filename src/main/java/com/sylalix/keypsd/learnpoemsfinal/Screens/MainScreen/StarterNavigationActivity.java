/*
 * Main landing screen. After inflating its layout, it runs an AsyncTask whose onPreExecute wires
 * the helpers, the section cards, the category panels, the toolbar and the navigation drawer on
 * the main thread. Its background step moves old-structure user data into the new preference
 * layout and starts pro-user recognition, ads, Firebase actions and the notification channel.
 * onPostExecute then offers the premium dialog and, in some cases, the in-app review. The user
 * field is still null during onPreExecute, because doInBackground assigns it afterwards, so the
 * user-dependent checks made while wiring views take their null path.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.CategoriesHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LanguageHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.NavigationDrawerHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification.NotificationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * onPurchasesUpdated must exist because ProUserRecognition casts this activity to
 * PurchasesUpdatedListener and hands it to the billing client.
 */
public class StarterNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener, GoogleApiClient.OnConnectionFailedListener {

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private UserInformationHelper userInformationHelper;

    /**
     * Set in defineVariables during onPreExecute, before doInBackground can call
     * makeSharedPrefStoringChanges, which writes through prefsEditor.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    private ChangeActivityHelper changeActivityHelper;
    private NavigationDrawerHelper navigationDrawerHelper;
    private PopupHelper popupHelper;
    NavigationView navigationView;

    RelativeLayout progressBarStarter;
    /**
     * A single Dialog is created in define and passed to every helper and popup that needs one;
     * onDestroy dismisses it so it does not outlive the window.
     */
    Dialog dialog;
    StarterNavigationMethods starterNavigationMethods;

    CardView your_categories_card;
    CardView default_categories_card;

    /**
     * Holds the old-structure user read in doInBackground; null when no such data is stored.
     */
    User user;
    /**
     * Element 0 is skipped by both readers; the entries after it, up to the first one equal to the
     * poem string, are the user's own categories.
     */
    List<String> userCategories;

    List<UserLearningActivity> userLearningActivities;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before StartProgress, because onPreExecute runs synchronously
        // inside execute and immediately calls findViewById.
        setContentView(R.layout.activity_starter_navigation);

        StartProgress();

    }

    /**
     * Maps the old user object into the new preference structure, then blanks user_information in
     * the SP_name preferences. commit writes synchronously, which is acceptable here because this
     * runs in doInBackground.
     */
    private void makeSharedPrefStoringChanges(User user) {
        userInformationHelper.mapOldUserObjectToNewSharedPrefStructure(user);
        prefsEditor.putString("user_information","");
        prefsEditor.commit();
    }

    /**
     * The helpers must be created first, since defineViews and setPromotionLayoutViews read
     * userInformationHelper and changeActivityHelper. defineViews must run before defineVariables,
     * which hides and expands cards that defineViews looks up.
     */
    private void define() {
        userInformationHelper = new UserInformationHelper(this);
        navigationDrawerHelper = new NavigationDrawerHelper(this, getApplicationContext());
        popupHelper = new PopupHelper(this);
        changeActivityHelper = new ChangeActivityHelper(this);
        progressBarStarter = findViewById(R.id.progressBarStarter);
        starterNavigationMethods = new StarterNavigationMethods(this, progressBarStarter);
        dialog = new Dialog(this);
        defineViews();
        defineVariables();

    }

    private void defineViews() {
        CardView last_activities_card = findViewById(R.id.last_activities_card);
        CardView add_yourself_card = findViewById(R.id.add_yourself_card);
        CardView bible_card = findViewById(R.id.bible_card);
        CardView quran_card = findViewById(R.id.quran_card);
        CardView siirler_card = findViewById(R.id.siirler_card);
        CardView speeches_card = findViewById(R.id.speeches_card);
        // Array position is the key used elsewhere: setCardViewsClickListeners maps it to a
        // section id, and makeSpeechesCardInvisibleForRussian uses 2 to 5 directly, so reordering
        // changes both.
        CardView [] cardViews = {last_activities_card,
                add_yourself_card, bible_card, quran_card, siirler_card, speeches_card};
        setCardViewsClickListeners(cardViews);
        makeSpeechesCardInvisibleForRussian(cardViews);
        default_categories_card = findViewById(R.id.default_categories_card);
        default_categories_card.setOnClickListener(view -> {
            openDefaultCategories(default_categories_card);
        });
        your_categories_card = findViewById(R.id.your_categories_card);
        your_categories_card.setOnClickListener(v->{
            openYourCategories(your_categories_card,userCategories);
        });
        setPromotionLayoutViews();
    }

    private void setPromotionLayoutViews() {
        CardView promotion_layout = findViewById(R.id.promotion_layout);
        // Hidden for pro users, or when a loaded user has no recent learning activities; while
        // user is null, only the pro flag decides.
        if (userInformationHelper.isPro() || (user != null && user.getUserLastLearningActivities().size() == 0)) {
            promotion_layout.setVisibility(View.GONE);
        } else {
            View be_a_premium_user_button = promotion_layout.findViewById(R.id.be_a_premium_user_button);
            be_a_premium_user_button.setOnClickListener(v -> {
                changeActivityHelper.passToSubscriptionActivity(dialog);
            });
        }
    }

    /**
     * Swaps the collapsed card for the expanded default-categories layout; defineVariables also
     * calls this to expand it without a tap.
     */
    private void openDefaultCategories(CardView default_categories_card) {
        default_categories_card.setVisibility(View.GONE);
        findViewById(R.id.default_categories_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Adds one card per own category: element 0 is skipped and the loop stops at the first poem
     * entry. Each card opens ContentsListActivity with selectedCategoryIndex equal to its position
     * in the full list. For example, [X, A, B, poem] builds card A, labelled 1 and sent as index
     * 1, and card B, labelled 2 and sent as index 2.
     */
    private void openYourCategories(CardView your_categories_card, List<String> userCategories) {
        your_categories_card.setVisibility(View.GONE);
        findViewById(R.id.your_categories_scrollView).setVisibility(View.VISIBLE);
        LinearLayout your_categories_layout = findViewById(R.id.your_categories_layout);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        if(layoutInflater == null){
            return;
        }
        // With an empty list, subList(1, 0) would throw; a one-element list has nothing after the
        // skipped entry.
        if(userCategories.size() <= 1) {
            return;
        }
        int index = 0;
        for (String userCategory : userCategories.subList(1,userCategories.size())){
            if(userCategory.equals(getString(R.string.poem))){
                break;
            }
            // Passing a new LinearLayout as root attaches the item to it and returns that root, so
            // the lookups below search inside it and the root is what gets added.
            View view = layoutInflater.inflate(R.layout.your_category_item_cardview,new LinearLayout(this));
            final int finalIndex = index;
            CardView userCategory_cv = view.findViewById(R.id.userCategory_cv);
            userCategory_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StarterNavigationActivity.this,ContentsListActivity.class);
                    intent.putExtra("section_id",Constants.SON_AKTIVITELER_SECTION_ID);
                    intent.putExtra("selectedCategoryIndex",finalIndex+1);
                    startActivity(intent);
                }
            });
            // Colours cycle every four cards: indexes 0 and 4 blue, 1 and 5 brown, 2 and 6 purple,
            // 3 and 7 deep sky blue. colorId is always set, because a non-negative index % 4 is
            // always 0 to 3.
            int colorIndex = index % 4;
            int colorId = 0;
            switch (colorIndex){
                case 0 :
                    colorId = R.color.verseoption_blue;
                    break;
                case 1:
                    colorId = R.color.QuranBrown;
                    break;
                case 2:
                    colorId = R.color.purple;
                    break;
                case 3:
                    colorId = R.color.DeepSkyBlue;
                    break;
            }
            userCategory_cv.setCardBackgroundColor(getResources().getColor(colorId));
            TextView category_number_tv = view.findViewById(R.id.category_number_tv);
            category_number_tv.setText(String.valueOf(index+1));
            TextView category_text_tv = view.findViewById(R.id.category_text_tv);
            category_text_tv.setText(userCategory);
            your_categories_layout.addView(view);
            index++;
        }
    }

    private void setCardViewsClickListeners(CardView[] cardViews) {
        for (int i = 0; i < cardViews.length; i++) {
            int index = i;
            // Each listener captures its own copy of i, so a tap on card i sends the section id
            // paired with position i in the defineViews array.
            cardViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int section_id = 0;
                    switch (index) {
                        case 0:
                            section_id = Constants.SON_AKTIVITELER_SECTION_ID;
                            break;
                        case 1:
                            section_id = Constants.ICERIK_EKLE_SECTION_ID;
                            break;
                        case 2:
                            section_id = Constants.BIBLE_SECTION_ID;
                            break;
                        case 3:
                            section_id = Constants.QURAN_SECTION_ID;
                            break;
                        case 4:
                            section_id = Constants.SIIRLER_SECTION_ID;
                            break;
                        case 5:
                            section_id = Constants.SPEECHES_SECTION_ID;
                            break;
                    }
                    starterNavigationMethods.onSectionClicked(section_id, dialog);
                }
            });
        }
    }

    /**
     * When LanguageHelper reports русский, hides cards 3 and 5. In portrait it also gives cards 2
     * and 4 a width-to-height ratio of 2.
     */
    private void makeSpeechesCardInvisibleForRussian(CardView[] cardViews) {
        if (LanguageHelper.findLanguage().equals("русский")) {
            cardViews[3].setVisibility(View.GONE);
            cardViews[5].setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The cast requires these cards to be direct children of a ConstraintLayout;
                // otherwise it throws ClassCastException.
                ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) cardViews[4].getLayoutParams();
                constraintParams.dimensionRatio = "2";
                cardViews[4].setLayoutParams(constraintParams);
                constraintParams = (ConstraintLayout.LayoutParams) cardViews[2].getLayoutParams();
                constraintParams.dimensionRatio = "2";
                cardViews[2].setLayoutParams(constraintParams);
            }
        }
    }

    /**
     * userHasYourOwnCategory uses the same boundary as openYourCategories: it is true exactly when
     * the second entry exists and is not the poem string, that is, when that method would build at
     * least one card. If there is none and isErnest is false, the your-categories card is hidden
     * and the default categories open immediately.
     */
    private void defineVariables() {
        mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        userLearningActivities = new ArrayList<>();
        if(user != null){
            userLearningActivities = user.getUserLastLearningActivities();
        }
        CategoriesHelper categoriesHelper = new CategoriesHelper(this,getApplicationContext());
        userCategories = categoriesHelper.getCategories();
        boolean userHasYourOwnCategory = false;
        if(userCategories.size() > 1 && !userCategories.subList(1,userCategories.size()).get(0).equals(getString(R.string.poem))){
            userHasYourOwnCategory = true;
        }
        if(!userHasYourOwnCategory && !userInformationHelper.isErnest()){
            your_categories_card.setVisibility(View.GONE);
            openDefaultCategories(default_categories_card);
        }
    }

    private void setupToolbarMenu() {
        mToolbar = findViewById(R.id.toolbar_starter);
        mToolbar.setBackgroundResource(R.color.verseoption_blue);
        navigationView = findViewById(R.id.navigationView_starter);
        mDrawerLayout = findViewById(R.id.drawerLayout_starter);
        ImageView profile_iv = mToolbar.findViewById(R.id.profile_starter_iv);
        ImageView premium_logo = mToolbar.findViewById(R.id.premium_logo_starter_iv);
        profile_iv.setOnClickListener((v) -> {
            changeActivityHelper.passToProfileActivity(dialog);
        });
        premium_logo.setOnClickListener((v -> {
            changeActivityHelper.passToSubscriptionActivity(dialog);
        }));
        // The premium logo is hidden when the default locale's country is TR; the promotion card
        // is handled separately.
        if(Locale.getDefault().getCountry().equals("TR")){
            premium_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false means NavigationView does not mark the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        navigationDrawerHelper.onNavigationItemSelect(menuItem, mDrawerLayout,dialog);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise finishAffinity finishes this activity and
        // those below it in the task, so back leaves the app instead of returning to earlier
        // screens.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            NavigationDrawerHelper.closeDrawer(mDrawerLayout);
        } else
            finishAffinity();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        UIHelper.hideProgressBar(progressBarStarter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIHelper.hideProgressBar(progressBarStarter);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * execute calls onPreExecute on the calling main thread, then doInBackground on a worker
     * thread, then onPostExecute back on the main thread.
     */
    public void StartProgress() {
        new ProgressAsyncTask().execute();
    }


    public class ProgressAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIHelper.setNavBarColor(StarterNavigationActivity.this);
            define();
            setupToolbarMenu();
            // Needs navigationView, mDrawerLayout and mToolbar from setupToolbarMenu, so it must
            // come after that call.
            navigationDrawerHelper.setupNavigationDrawerMenu(navigationView, mDrawerLayout, mToolbar, StarterNavigationActivity.this);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null result skips the migration and also leaves user null for the review check in
            // onPostExecute.
            user = userInformationHelper.getUserInformationWithOldStructure();
            //When we moved to new shared pref structure this condition (user != null) will stop making true.
            if(user != null) {
                makeSharedPrefStoringChanges(user);
            }
            // recognizeProUser only starts the billing connection; the pro flag is written later
            // in its callback, so isPro in onPostExecute may still read the previously stored
            // value.
            ProUserRecognition proUserRecognition = new ProUserRecognition(StarterNavigationActivity.this);
            proUserRecognition.recognizeProUser();
            MobileAds.initialize(StarterNavigationActivity.this,
                    "ca-app-pub-0000000000000000~0000000000");
            FirebaseHelper.setFirebaseActions();
            NotificationHelper.createNotificationChannel(StarterNavigationActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // The call is made on every run of this task; whether the dialog appears is up to
            // PopupHelper. The review prompt needs the pro flag, a non-null old-structure user and
            // a score above 2000: 2001 qualifies, 2000 does not.
            popupHelper.showPremiumDialog(dialog);
            if(userInformationHelper.isPro()) {
                if(user!= null) {
                    if (user.getUser_score() > 2000) {
                        PopupHelper.showInAppReviewDialog(StarterNavigationActivity.this);
                    }
                }
            }
        }
    }
}
