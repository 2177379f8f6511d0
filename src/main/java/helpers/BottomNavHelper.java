/*
 * Wires a bottom navigation bar so that choosing an item starts that item's screen.
 * setUpNavigation must be called once per screen: it marks the screen's own item first and then
 * installs this object as the listener. NavigationDestination and ITEM_IDS are matched by
 * position, so both must keep the same order.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity;
import com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities.ListQuizzesActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

/**
 * The other version's bottom bar (menu bottom_nav_menu): contents, groups, quizzes and profile. The
 * screen's own destination is shown selected; each other item opens the app's screen for it.
 */
public class BottomNavHelper implements BottomNavigationView.OnNavigationItemSelectedListener {

    public enum NavigationDestination {CONTENTS, GROUPS, QUIZZES, PROFILE}

    /**
     * Indexed by NavigationDestination.ordinal(); for example, GROUPS has ordinal 1 and so selects
     * navigation_groups.
     */
    private static final int[] ITEM_IDS = {R.id.navigation_contents, R.id.navigation_groups,
            R.id.navigation_quizzes, R.id.navigation_profile};

    private final Activity activity;
    private final BottomNavigationView navView;

    public BottomNavHelper(Activity activity, BottomNavigationView navView) {
        this.activity = activity;
        this.navView = navView;
    }

    public void setUpNavigation(NavigationDestination destination) {
        // Selected before the listener is set, so marking the screen's own item opens nothing.
        navView.setSelectedItemId(ITEM_IDS[destination.ordinal()]);
        navView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Choosing the current item again is consumed without starting anything, so the same
        // screen is not stacked a second time.
        if (item.getItemId() == navView.getSelectedItemId()) return true;
        // Unknown ids fall through to return false, which tells the bar not to show that item as
        // selected.
        Class<?> screen;
        if (item.getItemId() == R.id.navigation_contents) screen = StarterNavigationActivity.class;
        else if (item.getItemId() == R.id.navigation_profile) screen = ProfileActivity.class;
        else if (item.getItemId() == R.id.navigation_groups) screen = ListGroupsAndInvitationsActivity.class;
        else if (item.getItemId() == R.id.navigation_quizzes) screen = ListQuizzesActivity.class;
        else return false;
        // Starts the new screen without finishing this one, so back returns here.
        activity.startActivity(new Intent(activity, screen));
        return true;
    }
}
