/*
 * Shows the invitation screen for one group: it takes a Group passed as the serializable "GROUP"
 * extra, titles the screen with the group's name and builds two pager tabs, one for code
 * invitations and one for inviting a user, each handed the group's id as "GROUP_ID". When the
 * launching intent carries no extras, a LoginHelper check may redirect to the groups list.
 * Otherwise, and whenever no group was read, an error is shown and the starter screen opens
 * instead. Views and helpers are bound first because the error path already needs rootLayout and
 * the dialog.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.group.invite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LoginHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

import adapters.ReviewPagerAdapter;

import invitation.CodeInvitationFragment;
import invitation.UserInvitationFragment;

import helpers.ActivityUtils;
import helpers.BottomNavHelper;
import helpers.ContentRepository;

import models.Group;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class GroupInvitationActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Dialog dialog;
    public CodeInvitationFragment codeInvitationFragment;
    public ReviewPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public View rootLayout;
    /**
     * Read from the "GROUP" extra; it stays null when no extras arrived, and onCreate then leaves
     * the screen.
     */
    public Group group;
    public UserInvitationFragment userInvitationFragment;
    public BottomNavHelper mBottomNavHelper;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invitation);
          tabLayout = findViewById(R.id.tabLayoutInvitation);
          viewPager = findViewById(R.id.viewPagerInvitation);
          toolbar = findViewById(R.id.toolbarGroupInvitation);
          rootLayout = findViewById(R.id.group_invitation_layout);
        BottomNavigationView navView = findViewById(R.id.nav_view_group_invitation);
        mBottomNavHelper = new BottomNavHelper(this,navView);
          // Created before the extras check because LoginHelper.onUserNotLoginned receives it on
          // the no-extras path.
          dialog = new Dialog(this);

        setSupportActionBar(toolbar);

        // getExtras() returns null when the launching intent carried no extras at all. That path
        // leaves group null, so unless it opens the groups list it also ends at the group check below.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // If this path falls through to the group check, notifyError is called here and again
            // there, so it runs twice.
            ActivityUtils.notifyError(this,rootLayout);
            ContentRepository ContentRepository = new ContentRepository(this);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            LoginHelper authManager = new LoginHelper(this);
            // When onUserNotLoginned returns true, the groups list is started in place of this
            // screen.
            if(authManager.onUserNotLoginned(dialog)){
                startActivity(new Intent(this,ListGroupsAndInvitationsActivity.class));
                finish();
                return;
            }
            Timber.tag("Groups").e("Bundle is null in GroupInvitationActivity");
        } else {
            // A missing "GROUP" key gives null, which the group check below handles; a
            // serializable of another type would make this cast throw ClassCastException.
            group = (Group) bundle.getSerializable("GROUP");
        }

        // Group is null here either from the no-extras path or from a missing or null "GROUP"
        // extra.
        if (group == null) {
            Timber.tag("Groups").e("Group information is null in GroupInvitationActivity");
            ActivityUtils.notifyError(this,rootLayout);
            startActivity(new Intent(this,StarterNavigationActivity.class));
            finish();
            return;
        }

        // Navigation, title and tabs are set up only after the group is known, since the title and
        // both fragments' arguments read its name and id.
        mBottomNavHelper.setUpNavigation(BottomNavHelper.NavigationDestination.GROUPS);
        setTitle(group.getName());
        // set invitation user fragment
        Bundle userArgs = new Bundle();
        userArgs.putString("GROUP_ID", group.getId());
        userInvitationFragment = new UserInvitationFragment();
        userInvitationFragment.setArguments(userArgs);

        // set code invitation fragment
        Bundle codeArgs = new Bundle();
        codeArgs.putString("GROUP_ID", group.getId());
        codeInvitationFragment = new CodeInvitationFragment();
        codeInvitationFragment.setArguments(codeArgs);

        // set ui
        List<String> titles = Arrays.asList(getString(R.string.invite_anyone_with_a_code),getString(R.string.invite_a_user));
        pagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
            // Tabs follow the order of titles, so the code invitation is tab 0 and the user
            // invitation tab 1. Each title is matched against the string resources to pick its
            // fragment, and a title matching neither would add no page.
            for (int i = 0; i < titles.size(); i++) {
            String tabTitle = titles.get(i);
            if (tabTitle.equals(getString(R.string.invite_a_user))) {
                pagerAdapter.addFragment(userInvitationFragment, tabTitle);
                continue;
            }
                if (tabTitle.equals(getString(R.string.invite_anyone_with_a_code))) {
                    pagerAdapter.addFragment(codeInvitationFragment, tabTitle);
                }
            }
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        UIHelper.setNavBarColor(this);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like back, including the finish() call that follows the
        // default handling.
        this.onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
