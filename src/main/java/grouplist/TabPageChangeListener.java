/*
 * Connects the groups-list view pager to the activity's refresh logic: each time a page becomes
 * selected, its position goes to the activity's static refreshTabIfNeeded for that tab.
 */
package grouplist;

import androidx.viewpager.widget.ViewPager;

import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

/**
 * Refreshes a tab of the groups list when it is shown, if a change asked for it.
 */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ListGroupsAndInvitationsActivity activity;

    public TabPageChangeListener(ListGroupsAndInvitationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ListGroupsAndInvitationsActivity.refreshTabIfNeeded(activity, position);
    }
}
