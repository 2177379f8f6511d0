/*
 * Shows a group's members in a list. The page sets the public fields before the view exists, and
 * onCreateView builds the adapter from them. showMembers later swaps in new members, whether or
 * not the view has been made yet.
 */
package members;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.ArrayList;
import java.util.List;

import adapters.MembersAdapter;
import enums.MemberRole;
import enums.MembershipStatus;
import helpers.GroupRepository;
import models.GroupMember;

/**
 * The members tab of a group's page. Its page hands it the members, then again once their user
 * documents are loaded (showMembers).
 */
public class GroupMembersFragment extends Fragment {

    public Context context;
    public Dialog dialog;
    public View parentLayout;
    public GroupRepository groupRepository;
    public List<GroupMember> members = new ArrayList<>();
    /**
     * Copied into the adapter only in onCreateView, so changing it afterwards doesn't reach a list
     * already shown.
     */
    public MembershipStatus membershipStatus = MembershipStatus.PROGRESSING;
    public MemberRole myRole;
    public MembersAdapter membersAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentLayout = inflater.inflate(R.layout.fragment_group_list, container, false);
        context = getContext();
        dialog = new Dialog(context);
        // A repository set by the page is kept; one is made only when none was given.
        if (groupRepository == null) groupRepository = new GroupRepository(context, dialog, parentLayout);
        // Built from the members held at this point, so members handed over earlier through
        // showMembers appear at once.
        membersAdapter = new MembersAdapter(members);
        membersAdapter.membershipStatus = membershipStatus;
        membersAdapter.myRole = myRole;
        RecyclerView list = parentLayout.findViewById(R.id.groups_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(membersAdapter);
        return parentLayout;
    }

    public void showMembers(List<GroupMember> members) {
        this.members = members;
        // Before onCreateView the adapter is still null; the list is only kept here and used once
        // the view is made.
        if (membersAdapter != null) {
            membersAdapter.members = members;
            membersAdapter.notifyDataSetChanged();
        }
    }
}
