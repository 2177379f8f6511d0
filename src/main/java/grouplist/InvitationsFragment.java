/*
 * Fills the invitations tab by asking the repository for the signed-in user's invitations; the
 * base class shows and refreshes them.
 */
package grouplist;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import models.Group;

/**
 * The invitations tab of the groups list: the groups the signed-in user was invited to.
 */
public class InvitationsFragment extends GroupRowsFragment {

    @Override
    protected void load(OnSuccessListener<List<Group>> onGroups) {
        groupRepository.loadInvitations(onGroups);
    }
}
