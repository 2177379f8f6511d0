/*
 * Sets up and handles the app's side navigation drawer. setupNavigationDrawerMenu styles the
 * header text with asset fonts, passes item taps to a listener given by the caller, and links an
 * ActionBarDrawerToggle to the drawer, with a bigger hamburger icon on large and extra-large
 * screens. onNavigationItemSelect takes a tapped item, marks it, closes the drawer, then acts on
 * its id: opening screens, signing out, showing the contact popup, sharing a store link or showing
 * the rate dialog. The activity and context come from the shared CommonVariables once, at
 * construction.
 */
package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SubscriptionActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.HamburgerDrawable;

import hotchemi.android.rate.AppRate;

import java.io.Serializable;

public class NavigationDrawerMethods implements Serializable {

    CommonVariables cv;

    Activity activity;
    Context context;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    //    constructor method
    NavigationDrawerMethods(CommonVariables mv) {
        this.cv = mv;
        // These are read from cv only here, so this object keeps using the activity that cv held
        // when it was built.
        this.activity = cv.activity;
        this.context = cv.context;
    }

    //* CONSTRUCTOR METHOD
    //**********************************************************************************************
    //*   NAVIGATION DRAWER BUILDER

    public void setupNavigationDrawerMenu(NavigationView navigationView,
                                          DrawerLayout drawerlayout,
                                          Toolbar toolbar,
                                          NavigationView.OnNavigationItemSelectedListener
                                                  activityClass) {

        //NAVIGATION DRAWER MENU
        View headerView = navigationView.getHeaderView(0);
        TextView textView = headerView.findViewById(R.id.app_name_header_tv);
        TextView textView2 = headerView.findViewById(R.id.slogan_header_tv);

        // Typeface.createFromAsset throws if the named font is not in the app's assets, so both
        // files must ship with the app.
        Typeface typefaceSmall = Typeface.createFromAsset(activity.getAssets(), "fonts/Bungee-Regular.ttf");
        Typeface typefaceLarge = Typeface.createFromAsset(activity.getAssets(), "fonts/MM.ttf");
        textView.setTypeface(typefaceSmall);
        textView2.setTypeface(typefaceLarge);

        // defining navigation drawer menu
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(activityClass);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerlayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);

        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout. Small and
        // normal screens match no case below and keep the toggle's default drawable.
        int screenSize = activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // Extra-large screens get larger values (60, 10, 10) than large ones (45, 8, 8).
                actionBarDrawerToggle.setDrawerArrowDrawable(new HamburgerDrawable(context, 60, 10, 10));
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                actionBarDrawerToggle.setDrawerArrowDrawable(new HamburgerDrawable(context, 45, 8, 8));
                break;
        }

        drawerlayout.addDrawerListener(actionBarDrawerToggle);
        // syncState runs after the listener is added so the toolbar icon matches whether the
        // drawer is open or closed right now.
        actionBarDrawerToggle.syncState();
    }


    public void onNavigationItemSelect(MenuItem item,
                                       DrawerLayout drawerLayout,
                                       Dialog pAddDialog,
                                       boolean permissionsGranted,
                                       CommonMethods commonMethods,
                                       RelativeLayout layoutMain) {
        // The item is checked before the switch, so it shows as selected whatever branch runs,
        // even for an id with no case.
        item.setCheckable(true);
        item.setChecked(true);
        // The drawer closes first for every id, before any new screen or dialog opens.
        closeDrawer(drawerLayout);
        switch (item.getItemId()) {
            case R.id.item_profile:
                // ProfileActivity starts only when onUserNotLoginned returns true; otherwise the
                // login popup is shown with pAddDialog.
                commonMethods.passToProfileActivity(pAddDialog);
                break;
            case R.id.item_added_by_user:
                activity.startActivity(new Intent(activity, StarterNavigationActivity.class));

                break;
            case R.id.item_premium:
                activity.startActivity(new Intent(activity, SubscriptionActivity.class));

                break;
            case R.id.item_signout:
                // Firebase sign-out runs only when a user is signed in, and the Facebook logout
                // only when its token exists and has not expired.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    //logout
                    FirebaseAuth.getInstance().signOut();
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if (isLoggedIn) {
                        LoginManager.getInstance().logOut();
                    }
                }
                // finishAffinity ends this activity and those below it in the task before
                // FirstLoginActivity starts, so Back cannot return to a signed-in screen. This
                // runs even when no user was signed in.
                activity.finishAffinity(); //finissing all activities for once.
                activity.startActivity(new Intent(context, FirstLoginActivity.class));

                break;
            case R.id.item_iletisim:
                PopupHelper.showCommunicateDialog(activity, pAddDialog);
                break;
            case R.id.item_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app_share string followed by a space and the store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_share) + " https://play.google.com/store/apps/details?id=com.sylalix.keypsd.learnpoemsfinal");
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
                break;
            case R.id.item_puanla:
                // Each AppRate.with(context) call sets a single option on the same AppRate setup.
                AppRate.with(context)
                        .setTitle(R.string.rate_dialog_title)
                ;
                AppRate.with(context)
                        .setMessage(R.string.rate_dialog_message)
                ;
                AppRate.with(context)
                        .setTextRateNow(R.string.rate_dialog_ok)
                ;
                AppRate.with(context)
                        .setTextLater(R.string.rate_dialog_cancel)
                ;
                AppRate.with(context)
                        .setTextNever(R.string.rate_dialog_no)
                ;
                AppRate.with(context)
                        .monitor();

                // Show the rate dialog
                AppRate.with(context)
                        .showRateDialog(activity);

                break;

        }
    }

    public void closeDrawer(DrawerLayout drawerLayout) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Static, so callers can open the drawer without a NavigationDrawerMethods instance; it uses
     * Gravity.START where closeDrawer uses GravityCompat.START, both the start edge.
     */
    public static void openDrawer(DrawerLayout drawerLayout) {
        // Opening the DrawerLayout
        drawerLayout.openDrawer(Gravity.START);
    }

    //* NAVIGATION DRAWER BUILDER
    //**********************************************************************************************

}
