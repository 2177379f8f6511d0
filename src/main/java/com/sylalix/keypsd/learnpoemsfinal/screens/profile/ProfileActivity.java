/*
 * Shows the profile screen and picks its content from the Firebase sign-in state. A signed-in user
 * gets the profile fragment placed in the frame and loses the login button, while a signed-out
 * user sees the frame hidden instead. Pro accounts have the subscribe button hidden. The activity
 * itself handles clicks on all three buttons, dispatching by view id. An overflow menu offers log
 * out, the privacy policy and a contact dialog, and a single Dialog instance is shared by the
 * store opener, the subscription handoff and the contact popup.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.profile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LoginHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import fragments.ProfileFragment;

import helpers.BottomNavHelper;
import helpers.FragmentHelper;

public class ProfileActivity
        extends AppCompatActivity
        implements View.OnClickListener {

    public BottomNavigationView bottomNav;
    public BottomNavHelper bottomNavigationHelper;
    public FragmentHelper storeOpener;
    public LoginHelper authManager;
    public UserInformationHelper accountManager;
    public MaterialButton loginButton, subscribeButton;
    public RelativeLayout parentLayout;
    public FrameLayout fragmentLayout;
    public Toolbar toolbar;
    public Button installButton;
    /**
     * A single instance is created in onCreate and reused by every helper and popup that needs a
     * dialog.
     */
    public Dialog contactDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_profile);
        bottomNav = findViewById(R.id.nav_profile);
        loginButton = findViewById(R.id.login_button);
        subscribeButton = findViewById(R.id.subscribe_button);
        parentLayout = findViewById(R.id.parent_layout);
        fragmentLayout = findViewById(R.id.profile_fragment_layout);
        toolbar = findViewById(R.id.toolbar_profile);
        // The inner lookup is scoped to the promotion view, so the chain throws
        // NullPointerException if that view is absent from the layout.
        installButton = findViewById(R.id.flashcards_app_promotion).findViewById(R.id.install_button);

        // The toolbar must become the action bar so that it hosts the overflow menu inflated in
        // onCreateOptionsMenu.
        setSupportActionBar(toolbar);

        loginButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        // The dialog is created before the helpers that receive it, so none of them is given null.
        contactDialog = new Dialog(this);
        bottomNavigationHelper =
                new BottomNavHelper(this, bottomNav);
        storeOpener =
                new FragmentHelper(this, contactDialog, parentLayout);
        authManager = new LoginHelper(this);
        accountManager = new UserInformationHelper(this);

        bottomNavigationHelper.setUpNavigation
                (BottomNavHelper.NavigationDestination.PROFILE);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            loginButton.setVisibility(View.GONE);
            // The fragment receives a non-null but empty arguments bundle.
            Bundle arguments = new Bundle();
            Fragment profileFragment = new ProfileFragment();
            profileFragment.setArguments(arguments);
            // The fragment goes into the same frame that the signed-out branch hides.
            ChangeActivityHelper
                    .passToNewFragment(
                            this,
                            R.id.profile_fragment_layout,
                            profileFragment,
                            "PROFILE_FRAGMENT");
        } else
            fragmentLayout.setVisibility(View.GONE);

        // This check is independent of sign-in, so the subscribe button is hidden for a pro
        // account in either branch.
        if (accountManager.isPro())
            subscribeButton.setVisibility(View.GONE);

        UIHelper.setNavBarColor(this);
    }

    @Override
    public final void onBackPressed() {
        // The default handling finishes this activity first. The starter screen is then started, so
        // back from the profile always lands there instead of on the previous screen.
        super.onBackPressed();
        startActivity(
                new Intent(
                        ProfileActivity.this, StarterNavigationActivity.class));
    }

    /**
     * All three buttons are registered in onCreate, and a click whose id matches none of them does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == loginButton.getId())
            startActivity(
                    new Intent(this, FirstLoginActivity.class));
        else if (v.getId() == subscribeButton.getId()) {
            new ChangeActivityHelper(this).passToSubscriptionActivity(
                    contactDialog);
        } else if (v.getId() == installButton.getId()) {
            storeOpener.openAppStore(
                    "com.example.flashcards");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_overflow_menu, menu);
        // Returning true makes the inflated overflow menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled item returns true to consume the event, and any other item falls through to
        // the default handling.
        switch (item.getItemId()) {
            case R.id.log_out_item:
                accountManager.logOut();
                return true;
            case R.id.privacy_policy_item:
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy.html")));
                return true;
            case R.id.contact_us_item:
                PopupHelper.showCommunicateDialog(this, contactDialog);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
