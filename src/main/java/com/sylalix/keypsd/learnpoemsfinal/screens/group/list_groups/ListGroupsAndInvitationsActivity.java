/*
 * Hosts the groups screen: a three-tab pager with two GroupListFragment pages, each given its tab
 * title as "TAB_TITLE", and an invitations page, plus buttons to create a group or join one with a
 * code. onCreate also removes the "userLastLearningActivities" field from the signed-in user's
 * Firestore document once, remembered in the "SP_name" preferences, and on later visits opens on
 * the second tab. The static shouldRefresh flag is shared by every instance and is cleared only
 * when refreshTabIfNeeded reloads a group list page. Both buttons need a signed-in user; otherwise
 * the click goes to LoginHelper with the shared join dialog.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LoginHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.CreateOrUpdateGroupActivity;

import adapters.ReviewPagerAdapter;

import helpers.ActivityUtils;
import helpers.BottomNavHelper;
import helpers.GroupRepository;

import grouplist.GroupListFragment;
import grouplist.InvitationsFragment;
import grouplist.JoinWithCodeListener;
import grouplist.TabPageChangeListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ListGroupsAndInvitationsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public and static, so any code can raise it, and it stays true across instances of this
     * screen until refreshTabIfNeeded clears it.
     */
    public static boolean shouldRefresh = false;
    /**
     * Read once when the instance is constructed, before onCreate; it is null when nobody is
     * signed in, and being final it does not change after a later sign-in.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Dialog joinCodeDialog;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public FloatingActionButton joinWithCodeButton, createGroupButton;
    public ReviewPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public View rootLayout;
    public BottomNavigationView bottomNavigation;
    public BottomNavHelper bottomNavHelper;
    public LoginHelper accessGuard;
    public GroupRepository groupsController;

    /**
     * listGroupsScreen must already have its pagerAdapter, which onCreate sets, and tabPosition
     * must be a valid tab index.
     */
    public static void refreshTabIfNeeded(ListGroupsAndInvitationsActivity listGroupsScreen, int tabPosition) {
        // Example: with the flag true and tabPosition 2, the page is the InvitationsFragment, so
        // nothing is refreshed and the flag stays true until a group list tab (0 or 1) is passed.
        if (shouldRefresh) {
            // Updating Groups list
            if (listGroupsScreen.pagerAdapter.getItem(tabPosition) instanceof GroupListFragment) {
                ((GroupListFragment) listGroupsScreen.pagerAdapter.getItem(tabPosition)).refreshList();
                shouldRefresh = false;
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_groups);

        // Looked up before anything else because GroupRepository receives rootLayout further down.
        rootLayout = findViewById(R.id.list_groups_layout);

        // The field deletion runs only for a signed-in user with a non-empty uid, since the uid
        // names the Users document.
        if (currentUser!= null && !currentUser.getUid().equals("")) {
            SharedPreferences sharedPreferences = getSharedPreferences("SP_name", MODE_PRIVATE);
            // This local editor shadows the prefsEditor field, which is assigned from the same
            // "SP_name" file later.
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

            // Once update the document in users collection, once then save to storage

            if (!sharedPreferences.getBoolean("IS_LAST_LEARNING_ACTIVITIES_DELETED_IN_USERS_COLLECTION", false)) {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                DocumentReference userRef = db.collection("Users").document(currentUser.getUid());
                HashMap<String, Object> newFieldToDelete = new HashMap<>();
                newFieldToDelete.put("userLastLearningActivities", FieldValue.delete());
                // update() is asynchronous and its result is not observed, so the flag below is
                // committed as soon as the request is issued.
                userRef.update(newFieldToDelete);
                prefsEditor.putBoolean("IS_LAST_LEARNING_ACTIVITIES_DELETED_IN_USERS_COLLECTION", true);
                // commit() writes synchronously, so the flag is stored before onCreate continues.
                prefsEditor.commit();
            }

        }

        // inject views
        toolbar = findViewById(R.id.toolbarListGroups);
        tabLayout = findViewById(R.id.tabLayoutListGroups);
        viewPager = findViewById(R.id.viewPagerListGroups);
        joinWithCodeButton = findViewById(R.id.join_with_code_button);
        createGroupButton = findViewById(R.id.create_group_button);
        bottomNavigation = findViewById(R.id.nav_view_list_groups);

        // Initialize needed variables
        prefs = getSharedPreferences("SP_name", MODE_PRIVATE);

        prefsEditor = prefs.edit();
        joinCodeDialog = new Dialog(this);
        // Gets the same joinCodeDialog that onClick fills with the join popup and passes to
        // LoginHelper.
        groupsController = new GroupRepository(this, joinCodeDialog, rootLayout);
        bottomNavHelper = new BottomNavHelper(this, bottomNavigation);
        accessGuard = new LoginHelper(this);



        // Registered before the adapter is set, with this activity passed in, so it is attached
        // before any page exists.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        //set listeners
        joinWithCodeButton.setOnClickListener(this);
        createGroupButton.setOnClickListener(this);

        // set ui and listeners
        setSupportActionBar(toolbar);

        List<String> tabsTitles = Arrays.asList(getString(R.string.all_groups), getString(R.string.your_groups), getString(R.string.invitations));
        pagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());

        GroupListFragment groupListFragment = new GroupListFragment();
        InvitationsFragment invitationsFragment = new InvitationsFragment();
        // Indices 0 and 1 become group list pages that carry their title as "TAB_TITLE"; index 2
        // becomes the invitations page.
        for (int i = 0; i < tabsTitles.size(); i++) {
            Bundle args = new Bundle();
            switch (i) {
                case 0:
                case 1:
                    args.putString("TAB_TITLE", tabsTitles.get(i));
                    groupListFragment.setArguments(args);
                    pagerAdapter.addFragment(groupListFragment, tabsTitles.get(i));
                    // A fresh instance replaces the one just added, so the first two tabs never
                    // share a fragment or its arguments.
                    groupListFragment = new GroupListFragment();
                    break;
                case 2:
                    // The invitations page gets no arguments; the switch has no default case, and
                    // tabsTitles has exactly three entries.
                    pagerAdapter.addFragment(invitationsFragment, tabsTitles.get(i));
            }


        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The flag defaults to true, so the first visit leaves the pager on tab 0 and stores
        // false; every later visit calls setCurrentItem(1).
        if (prefs.getBoolean("FIRST_TIME_IN_GROUPS_SCREEN", true)) {
            prefsEditor.putBoolean("FIRST_TIME_IN_GROUPS_SCREEN", false);
            prefsEditor.commit();
        } else {
            // show the user's own groups first
            viewPager.setCurrentItem(1);
        }

        bottomNavHelper.setUpNavigation(BottomNavHelper.NavigationDestination.GROUPS);

        Timber.tag("Groups").i("User entered groups list");

        UIHelper.setNavBarColor(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the starter screen is started.
        startActivity(new Intent(this,StarterNavigationActivity.class));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also opens the starter screen.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        // The buttons are told apart by view id; a click from any other view returns without
        // action.
        if (v.getId() == createGroupButton.getId()) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // go to create group screen
                    Intent createGroupIntent = new Intent(this, CreateOrUpdateGroupActivity.class);
                    createGroupIntent.putExtra("IS_GROUP_UPDATE", false);
                    startActivity(createGroupIntent);
                    return;
                }
            } else if (v.getId() == joinWithCodeButton.getId()) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // The content is set each time the popup opens, replacing the earlier views,
                    // so the lookups below get the views just shown.
                    joinCodeDialog.setContentView(R.layout.popup_join_with_code);

                    // get xml views
                    EditText codeText = joinCodeDialog.findViewById(R.id.et_invitation_code);
                    Button joinGroupWithCodeButton = joinCodeDialog.findViewById(R.id.joinGroupWithCodeButton);
                    TextView errorMessageTV = joinCodeDialog.findViewById(R.id.error_message_join_with_code_tv);

                    // set listeners

                    joinGroupWithCodeButton.setOnClickListener(new JoinWithCodeListener(this,codeText,errorMessageTV));

                    // A transparent window background makes only the popup layout's own drawing
                    // visible.
                    joinCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    joinCodeDialog.show();
                    return;
                }
            } else {
                return;
            }
            // Reached only when a button was clicked with no signed-in user, because every
            // signed-in branch and the other-view branch return first.
            accessGuard.onUserNotLoginned(joinCodeDialog);
    }


}
