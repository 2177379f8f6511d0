/*
 * Supplies the groups for one tab of the groups list by asking the repository for either the
 * public groups or the signed-in user's own groups, depending on the tab's title.
 */
package grouplist;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

import models.Group;

/**
 * A tab of the groups list: the public groups, or the signed-in user's groups when its TAB_TITLE
 * argument is "your groups".
 */
public class GroupListFragment extends GroupRowsFragment {

    @Override
    protected void load(OnSuccessListener<List<Group>> onGroups) {
        // Without an arguments bundle or a title, the title is empty and the tab shows public
        // groups.
        String tabTitle = getArguments() == null ? "" : getArguments().getString("TAB_TITLE", "");
        groupRepository.loadGroups(tabTitle.equals(getString(R.string.your_groups)), onGroups);
    }
}
