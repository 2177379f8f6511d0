/*
 * Sets up an activity's side navigation drawer and handles its menu choices.
 * setupNavigationDrawerMenu styles the header fonts, attaches the given item listener and connects
 * a toggle icon on the toolbar to the drawer. onNavigationItemSelect marks the chosen item, closes
 * the drawer and then starts the matching screen, popup or action. After that it records a section
 * click through FirebaseHelper, using the item's section id, or 0 for items that are not sections.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks.HolyBooksContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.DontHaveActivityPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SupportScreen.SupportActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.HamburgerDrawable;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

public class NavigationDrawerHelper {

    private Activity activity;
    private Context context;
    private UserInformationHelper userInformationHelper;
    private ChangeActivityHelper changeActivityHelper;
    private FirebaseHelper firebaseHelper;

    /**
     * context is used for the hamburger drawable and for the login intent, and activity is used
     * for everything else.
     */
    public NavigationDrawerHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        userInformationHelper = new UserInformationHelper(activity);
        changeActivityHelper = new ChangeActivityHelper(activity);
        firebaseHelper = new FirebaseHelper(activity);
    }

    /**
     * Expects the drawer to have a header at index 0 that holds both text views.
     */
    public void setupNavigationDrawerMenu(NavigationView mNavDrawer, DrawerLayout mDrawerLayout, Toolbar toolbar,
                                           NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener) {

        //Set Typeface to header
        View navHeader = mNavDrawer.getHeaderView(0);

        TextView appNameTv = navHeader.findViewById(R.id.app_name_header_tv);
        TextView sloganTv = navHeader.findViewById(R.id.slogan_header_tv);


        // Each call loads the fonts from assets, and a missing font file fails at runtime.
        Typeface bungee_regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Bungee-Regular.ttf");
        Typeface mm_font = Typeface.createFromAsset(activity.getAssets(), "fonts/MM.ttf" );
        appNameTv.setTypeface(bungee_regular);
        sloganTv.setTypeface(mm_font);

        // Keeps the drawer above its sibling views so that it receives touches.
        mNavDrawer.bringToFront();
        mNavDrawer.setNavigationItemSelectedListener(onNavigationItemSelectedListener);

        ActionBarDrawerToggle mDrawerToggle =
                new ActionBarDrawerToggle(activity, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        // Masking keeps only the size bits of screenLayout. Extra-large and large screens get a
        // HamburgerDrawable built with the given numbers, and other sizes keep the toggle's
        // default drawable.
        int screenLayout = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                mDrawerToggle.setDrawerArrowDrawable(new HamburgerDrawable(context, 60, 10, 10));
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                mDrawerToggle.setDrawerArrowDrawable(new HamburgerDrawable(context, 45, 8, 8));
                break;
        }


        // As a drawer listener, the toggle animates with the drawer. syncState sets the icon to
        // match whether the drawer is open now.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public void onNavigationItemSelect(MenuItem menuItem, DrawerLayout mDrawerLayout, Dialog dialog) {
        menuItem.setCheckable(true);
        menuItem.setChecked(true);

        closeDrawer(mDrawerLayout);

        // Every branch below assigns clickedSectionId, so this starting value is never what gets
        // recorded.
        int clickedSectionId = Constants.SON_AKTIVITELER_SECTION_ID;
        switch (menuItem.getItemId()) {
            case R.id.item_poems:

                clickedSectionId = Constants.SIIRLER_SECTION_ID;
                Intent sectionIntent = new Intent(activity, ContentsListActivity.class);
                sectionIntent.putExtra("section_id", clickedSectionId);
                activity.startActivity(sectionIntent);

                break;

            case R.id.item_profile:

                clickedSectionId = Constants.PROFILE_SECTION_ID;
                changeActivityHelper.passToProfileActivity(dialog);

                break;

            case R.id.item_last_activities:

                // The last-activities list opens only when at least one learning activity exists.
                // Otherwise a popup is shown and 0 is recorded.
                if (userInformationHelper.getUserLearningActivityCount(false) != 0) {

                    clickedSectionId = Constants.SON_AKTIVITELER_SECTION_ID;

                    Intent intent = new Intent(activity, ContentsListActivity.class);
                    intent.putExtra("section_id", clickedSectionId);
                    activity.startActivity(intent);
                } else {
                    new DontHaveActivityPopup(activity, dialog).showDontHaveActivityPopup();
                    clickedSectionId = 0;
                }

                break;

            case R.id.item_bible:

                clickedSectionId = Constants.BIBLE_SECTION_ID;

                Intent bibleIntent = new Intent(activity, HolyBooksContentsListActivity.class);
                bibleIntent.putExtra("section_id", clickedSectionId);
                activity.startActivity(bibleIntent);

                break;

            case R.id.item_quran:

                clickedSectionId = Constants.QURAN_SECTION_ID;

                Intent quranIntent = new Intent(activity, HolyBooksContentsListActivity.class);
                quranIntent.putExtra("section_id", clickedSectionId);
                activity.startActivity(quranIntent);

                break;

            case R.id.item_premium:

                clickedSectionId = Constants.PREMIUM_SECTION_ID;

                changeActivityHelper.passToSubscriptionActivity(dialog);

                break;

            // Shows the communication dialog instead of opening a screen.
            case R.id.item_iletisim:

                PopupHelper.showCommunicateDialog(activity, dialog);
                clickedSectionId = 0;

                break;

            // Opens StarterNavigationActivity without a section id extra.
            case R.id.item_added_by_user:
                clickedSectionId = 0;

                Intent writeYourselfIntent = new Intent(activity, StarterNavigationActivity.class);
                activity.startActivity(writeYourselfIntent);

                break;

            case R.id.item_signout:

                // Firebase sign-out does not end the Facebook or Google session, so a still-valid
                // Facebook token is logged out and Google signs out too. The login screen opens
                // even when nobody was signed in.
                FirebaseUser myUserObj = FirebaseAuth.getInstance().getCurrentUser();
                if (myUserObj != null) {
                    FirebaseAuth.getInstance().signOut();

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if(isLoggedIn) {
                        LoginManager.getInstance().logOut();
                    }
                    GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
                }

                activity.startActivity(new Intent(context, FirstLoginActivity.class));
                clickedSectionId = 0;
                break;

            // ACTION_SEND with text/plain lets the system offer the apps that can share plain
            // text. The message is the app_share string followed by the app's store address.
            case R.id.item_share:

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.app_share) + " https://play.google.com/store/apps/details?id=com.sylalix.keypsd.learnpoemsfinal");

                intent.setType("text/plain");
                activity.startActivity(intent);
                clickedSectionId = 0;

                break;

                case R.id.item_support:
                clickedSectionId = Constants.SUPPORT_SECTION_ID;
                Intent communicationActivity = new Intent(activity, SupportActivity.class);
                activity.startActivity(communicationActivity);

                break;

            default:
                clickedSectionId = 0;
                break;
        }

        // Runs for every item, including those that record 0, after the screen or action has
        // already started. FirebaseHelper turns the id into an English content name.
        firebaseHelper.addSectionClickToFirebase(clickedSectionId);
    }

    /**
     * Gravity.START targets the drawer on the start edge, which is left in left-to-right layouts
     * and right in right-to-left layouts.
     */
    public static void closeDrawer(DrawerLayout drawerLayout) {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public static void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(Gravity.START);
    }

}
