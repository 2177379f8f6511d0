/*
 * Shows one group: a header with name, description and photo, two tabs (group contents and
 * members), and invite, settings and join or leave cards. onCreate binds the views through
 * initViews, reads the group id from the intent, builds both fragments into the pager and then
 * asks GroupRepository for the group with four callbacks. Those callbacks fill groupDetails,
 * members, myRole and membershipStatus and copy status and permissions into the public fields of
 * the two fragments. onClick reads that shared state to choose between a toast, starting another
 * screen, or a Firestore write. The fragments must exist before loadGroup runs, because the
 * callbacks write into them directly.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldPath;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.CreateOrUpdateGroupActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.invite.GroupInvitationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

import actions.FailureAction;

import adapters.MembersAdapter;
import adapters.ReviewPagerAdapter;

import callbacks.ResultAction;

import contentslist.ContentsListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import enums.MemberRole;
import enums.MembershipStatus;

import helpers.ActivityUtils;
import helpers.BottomNavHelper;
import helpers.DeleteFailureListener;
import helpers.DeleteSuccessListener;
import helpers.GroupRepository;
import helpers.UsersFailureListener;
import helpers.UsersLoadedListener;

import members.GroupMembersFragment;
import members.JoinGroupFailureListener;
import members.JoinGroupSuccessListener;

import models.GroupDetails;
import models.GroupMember;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Screen for one group. Membership, role and group details arrive asynchronously from
 * GroupRepository, and every card tap is gated on the membership status last reported.
 */
public class GroupInformationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read once when the activity is constructed. FirebaseAuth returns null here when no user is
     * signed in, and join and leave call getUid() on it.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    public static final int DEFAULT_VALUE = 0;

    public Toolbar toolbar;
    public LinearLayout groupInfoLayout;
    public CircleImageView profilePhoto;
    public TextView profileName, profileDescription;
    public AppCompatImageView collapseOrExpandButton, settingsButton;
    /**
     * Mirrors whether groupInfoLayout is visible. It starts true to match the layout and is
     * flipped only by the collapse button.
     */
    public boolean expanded = true;

    /**
     * Both cards get this activity as their click listener in initViews, and onClick tells them
     * apart by view id.
     */
    public CardView inviteCard, joinOrLeaveCard;
    public AppCompatImageView joinOrLeaveIcon;
    public TextView joinOrLeaveText;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds the contents fragment first and the members fragment second, so tab 0 is contents and
     * tab 1 is members.
     */
    public ReviewPagerAdapter reviewPagerAdapter;

    /**
     * Recreated on every initViews call and shared with GroupRepository and the error dialogs.
     */
    public Dialog dialog;
    public BottomNavHelper bottomNavHelper;

    public View rootView;

    /**
     * Built in initViews from this activity, the dialog and rootView. Its firestore field is also
     * used directly for member lookups and for leaving.
     */
    public GroupRepository groupRepository;

    /**
     * Taken from the GROUP_ID extra. It is passed to both fragments, to loadGroup, to join and
     * leave, and to the settings screen.
     */
    public String groupId;

    /**
     * Null until onGroupRetrieved runs. The invite branch reads it only after the three status
     * checks pass.
     */
    public GroupDetails groupDetails;
    /**
     * Reset to an empty list by initViews and replaced as a whole by onMembersLoaded.
     */
    public List<GroupMember> members;
    /**
     * Null until the first membership result. Because the checks use ==, a null role matches none
     * of the role branches in onClick.
     */
    public MemberRole myRole;
    /**
     * Starts as PROGRESSING, so invite, settings and join or leave taps only show the checking
     * message until the first membership result arrives.
     */
    public MembershipStatus membershipStatus = MembershipStatus.PROGRESSING;
    /**
     * Any value other than "JOIN" is treated as leave, both for styling and in onClick.
     */
    public String joinOrLeaveAction = "JOIN";

    /**
     * Both fragments are created in onCreate. The callbacks below write their status, role and
     * permission fields directly, not through arguments.
     */
    public ContentsListFragment contentsListFragment;
    public GroupMembersFragment membersFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_information);
        // rootView has to be found before initViews, because GroupRepository is constructed with
        // it there.
        rootView = findViewById(R.id.parent_layout_group_information);

        try {
            // Must run first: it creates groupRepository and the dialog used by loadGroup and by
            // the error path below.
            initViews();

            // get groupId passed from previous activity
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The "" default covers a bundle that lacks the key, so the empty check below
                // handles both a missing and an empty id.
                groupId = bundle.getString("GROUP_ID", "");
                // A missing or empty GROUP_ID aborts setup through the catch block, before any
                // fragment or query is created.
                if (groupId.equals("")) throw new GroupNotFoundException();
            } else {
                // getExtras() returns null when the intent carries no extras, and that case is
                // treated the same as a missing id.
                throw new GroupNotFoundException();
            }

            // create fragments
            contentsListFragment = ContentsListFragment.newInstance(105, groupId, "");
            // The members fragment gets the group id through its arguments bundle, while the
            // contents fragment gets it through its factory method.
            Bundle arguments = new Bundle();
            arguments.putString("GROUP_ID", groupId);
            membersFragment = new GroupMembersFragment();
            membersFragment.setArguments(arguments);
            // The order of the addFragment calls below sets the order of the tabs.
            reviewPagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
            reviewPagerAdapter.addFragment(contentsListFragment, getString(R.string.contents));
            reviewPagerAdapter.addFragment(membersFragment, getString(R.string.group_members));
            viewPager.setAdapter(reviewPagerAdapter);
            // The tab titles come from the adapter, so they are the two strings passed to
            // addFragment.
            tabLayout.setupWithViewPager(viewPager);

            // Four callbacks are passed: group details, the member list, the membership result
            // with its permissions, and failure. Each one updates the fields above.
            groupRepository.loadGroup(groupId,
                    this::onGroupRetrieved,
                    this::onMembersLoaded,
                    this::onMembershipChanged,
                    this::onFailure);

            // Default button state until a membership result switches it; onMembershipChanged sets
            // LEAVE only for SUCCESS.
            setJoinOrLeaveState("JOIN");
            // Marks the groups destination as selected in the bottom navigation.
            bottomNavHelper.setUpNavigation(BottomNavHelper.NavigationDestination.GROUPS);

            Timber.tag("Groups").i("User entered group information. GroupId: %s", groupId);
            UIHelper.setNavBarColor(this);
        } catch (Exception e) {
            // The retry action rebinds the views only; it does not reload the group.
            ActivityUtils.showErrorDialog(GroupInformationActivity.this, dialog, getString(R.string.error_try_again),
                    this::initViews, false, e, "Error occurred setting up GroupInformationActivity.");
        }
    }

    /**
     * Also used as the retry action of the error dialogs. Each call replaces the dialog, bottom
     * navigation helper and repository with new instances, empties members and registers the four
     * click listeners again.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbarGroupInformation);
        groupInfoLayout = findViewById(R.id.groupInformationLayout);
        profilePhoto = findViewById(R.id.groupProfilePhotoIV);
        profileName = findViewById(R.id.groupProfileNameTv);
        profileDescription = findViewById(R.id.groupProfileDescriptionTv);
        collapseOrExpandButton = findViewById(R.id.groupInfoCollapseOrExpandButton);
        settingsButton = findViewById(R.id.groupSettingsIV);
        inviteCard = findViewById(R.id.inviteCV);
        joinOrLeaveCard = findViewById(R.id.joinOrLeaveCV);
        joinOrLeaveIcon = findViewById(R.id.joinOrLeaveIV);
        joinOrLeaveText = findViewById(R.id.joinOrLeaveTV);
        tabLayout = findViewById(R.id.tabLayoutGroupInformation);
        viewPager = findViewById(R.id.viewPagerGroupInformation);
        // A new Dialog on each call, so the repository built below and any later error dialog
        // share this instance.
        dialog = new Dialog(GroupInformationActivity.this);
        BottomNavigationView bottomNavigationView = findViewById(R.id.nav_view_group_information);
        bottomNavHelper = new BottomNavHelper(GroupInformationActivity.this, bottomNavigationView);
        // Uses rootView, which onCreate sets before the first call.
        groupRepository = new GroupRepository(this, dialog, rootView);
        members = new ArrayList<>();

        setSupportActionBar(toolbar);
        // The toolbar title is cleared because the group name is shown in profileName instead.
        setTitle("");

        settingsButton.setOnClickListener(this);
        collapseOrExpandButton.setOnClickListener(this);
        inviteCard.setOnClickListener(this);
        joinOrLeaveCard.setOnClickListener(this);
    }

    /**
     * Fills the header from the group information. When there is no photo, the image view keeps
     * whatever the layout already shows.
     */
    private void onGroupRetrieved(GroupDetails groupDetails) {
        this.groupDetails = groupDetails;
        profileName.setText(groupDetails.getGroupInformation().getGroupName());
        profileDescription.setText(groupDetails.getGroupInformation().getGroupDescription());
        Bitmap photo = groupDetails.getGroupInformation().getPhoto();
        if (photo != null) {
            profilePhoto.setImageBitmap(photo);
        }
    }

    /**
     * Stores the members on the fragment, then fetches their user documents. An empty list starts
     * no query.
     */
    public final void onMembersLoaded(List<GroupMember> members) {
        this.members = members;
        // The fragment may not have built its own repository yet, so one is made from the
        // fragment's context, dialog and layout.
        if (membersFragment.groupRepository == null) {
            membersFragment.groupRepository = new GroupRepository(membersFragment.context, membersFragment.dialog, membersFragment.parentLayout);
        }
        membersFragment.members = members;
        GroupRepository repository = membersFragment.groupRepository;
        // One ResultAction is shared by the success listeners of every chunk query below.
        ResultAction resultAction = new ResultAction(7, membersFragment);

        // The ids are collected in the same order as members, so a chunk's start and end positions
        // index both lists alike.
        List<String> userIds = new ArrayList<>();
        for (GroupMember member : members) {
            userIds.add(member.getUserID());
        }

        // load the users in chunks of at most 10 ids per query
        for (int start = 0; start < userIds.size(); start += 10) {
            // Math.min keeps the last chunk inside the list; for 23 ids the third chunk ends at
            // 23, not 30.
            int end = Math.min(start + 10, userIds.size());
            // subList is a view backed by userIds, not a separate list.
            List<String> chunk = userIds.subList(start, end);
            // Matches Users documents whose document id is one of the chunk's ids. The success
            // listener gets the chunk, its bounds, the member list and the full id list.
            repository.firestore.collection("Users").whereIn(FieldPath.documentId(), chunk).get()
                    .addOnSuccessListener(new UsersLoadedListener(chunk, start, members, userIds, end, resultAction))
                    .addOnFailureListener(new UsersFailureListener(repository, 0));
        }
    }

    /**
     * Pushes the reported status and permissions to both fragments. PROGRESSING and FAILED leave
     * the join or leave button unchanged.
     */
    public final void onMembershipChanged(MemberRole myRole, boolean invitable, boolean editable, boolean removable, MembershipStatus membershipStatus) {
        this.myRole = myRole;
        this.membershipStatus = membershipStatus;

        // Only SUCCESS and NOT_A_MEMBER change the button; the other statuses keep the last state
        // set.
        if (membershipStatus == MembershipStatus.SUCCESS) {
            setJoinOrLeaveState("LEAVE");
        } else if (membershipStatus == MembershipStatus.NOT_A_MEMBER) {
            setJoinOrLeaveState("JOIN");
        }

        // The contents fragment receives the status and the three permission flags exactly as
        // reported.
        contentsListFragment.membershipStatus = membershipStatus;
        contentsListFragment.invitable = invitable;
        contentsListFragment.editable = editable;
        contentsListFragment.removable = removable;

        // The members fragment gets the status and role on itself and, when it exists, on its
        // adapter.
        membersFragment.membershipStatus = membershipStatus;
        membersFragment.myRole = myRole;
        MembersAdapter adapter = membersFragment.membersAdapter;
        // The members adapter may not exist yet; the fragment fields set above still carry the
        // status and role.
        if (adapter != null) {
            adapter.membershipStatus = membershipStatus;
            adapter.myRole = myRole;
        }
    }

    /**
     * Shows the same retry dialog as the setup failure in onCreate.
     */
    private void onFailure(Exception e) {
        ActivityUtils.showErrorDialog(GroupInformationActivity.this, dialog, getString(R.string.error_try_again),
                this::initViews, false, e, "Failed to get group information.");
    }

    /**
     * Only "JOIN" gives the blue join style; every other value gives the red leave style.
     */
    public final void setJoinOrLeaveState(String joinOrLeaveAction) {
        // Stored first so onClick can branch on the same value the button shows.
        this.joinOrLeaveAction = joinOrLeaveAction;
        int color;
        Drawable icon;
        String text;
        if (joinOrLeaveAction.equals("JOIN")) {
            color = ContextCompat.getColor(this, R.color.DodgerBlue);
            icon = ContextCompat.getDrawable(this, R.drawable.team);
            text = getString(R.string.join);
        } else {
            color = ContextCompat.getColor(this, R.color.DarkRed);
            icon = ContextCompat.getDrawable(this, R.drawable.leave);
            text = getString(R.string.leave);
        }

        // Colour, icon and label are applied together, so the card never mixes the two styles.
        joinOrLeaveCard.setCardBackgroundColor(color);
        joinOrLeaveIcon.setImageDrawable(icon);
        joinOrLeaveText.setText(text);
    }

    @Override
    public void onClick(View v) {
        String toastMessage;

        // The arrow points down while the info block is hidden and up while it is shown.
        if (v.getId() == collapseOrExpandButton.getId()) {
            // Toggles the info block and its arrow together, keeping expanded in step with
            // visibility.
            if (expanded) {
                collapseOrExpandButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_down_white));
                groupInfoLayout.setVisibility(View.GONE);
                expanded = false;
            } else {
                collapseOrExpandButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_up_white));
                groupInfoLayout.setVisibility(View.VISIBLE);
                expanded = true;
            }
        } else if (v.getId() == inviteCard.getId()) {
            // The checks run in order: status unknown, status failed, not a member, then role. The
            // group details are read only once the status says the user is a member.
            if (membershipStatus == MembershipStatus.PROGRESSING) {
                toastMessage = getString(R.string.checking_status_for_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (membershipStatus == MembershipStatus.FAILED) {
                toastMessage = getString(R.string.failed_to_get_status_for_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (membershipStatus == MembershipStatus.NOT_A_MEMBER) {
                toastMessage = getString(R.string.not_in_this_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (!groupDetails.getGroupInformation().isPublic() && myRole == MemberRole.MEMBER) {
                toastMessage = getString(R.string.you_need_to_be_admin);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(GroupInformationActivity.this,
                        GroupInvitationActivity.class);
                // The group information object itself is passed as the GROUP extra.
                intent.putExtra("GROUP", groupDetails.getGroupInformation());
                startActivity(intent);
            }
        } else if (v.getId() == joinOrLeaveCard.getId()) {
            // The checks run in order: status unknown, status failed, founder, then the current
            // button action. A founder is stopped here whether the button says join or leave.
            if (membershipStatus == MembershipStatus.PROGRESSING) {
                toastMessage = getString(R.string.checking_status_for_group);
                Timber.tag("Groups").i("processJoinOrLeave: Checking your status for this group...");
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (membershipStatus == MembershipStatus.FAILED) {
                toastMessage = getString(R.string.failed_to_get_status_for_group);
                Timber.tag("Groups").i("processJoinOrLeave: Failed to get your status for this group.");
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (myRole == MemberRole.FOUNDER) {
                toastMessage = getString(R.string.founders_cant_leave);
                Timber.tag("Groups").i("processJoinOrLeave: Founders cant leave their group.");
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (joinOrLeaveAction.equals("JOIN")) {
                // A JOIN button while the status is SUCCESS ends with a toast and no request.
                if (membershipStatus == MembershipStatus.SUCCESS) {
                    toastMessage = getString(R.string.already_in_this_group);
                    Toast.makeText(GroupInformationActivity.this,
                            toastMessage, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Set before the request starts, so further taps on the gated cards show the
                // checking message until a listener reports a new status.
                membershipStatus = MembershipStatus.PROGRESSING;
                // A new member record for the current user is built with fixed values. currentUser
                // is the one read when the activity was constructed.
                GroupMember member = new GroupMember(currentUser.getUid(), 0L, 3, false, false, false);
                // The success and failure listeners get this activity, so they can report the new
                // membership status back.
                groupRepository.joinGroup(groupId, member,
                        new JoinGroupSuccessListener(this, member), new JoinGroupFailureListener(this));
            } else {
                // A leave request when the status is NOT_A_MEMBER only shows a toast.
                if (membershipStatus == MembershipStatus.NOT_A_MEMBER) {
                    toastMessage = getString(R.string.not_in_this_group);
                    Toast.makeText(GroupInformationActivity.this,
                            toastMessage, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Leaving removes the user's own document under Groups/{groupId}/Members.
                membershipStatus = MembershipStatus.PROGRESSING;
                String userId = currentUser.getUid();
                // The result and failure actions both refer back to this activity. Both are handed
                // to the delete listeners below.
                ResultAction resultAction = new ResultAction(6, this);
                FailureAction failureAction = new FailureAction(8, this);
                // The delete targets only this user's member document. Its outcome is reported
                // through the DeleteSuccessListener and DeleteFailureListener attached below.
                groupRepository.firestore.collection("Groups").document(groupId)
                        .collection("Members").document(userId).delete()
                        .addOnSuccessListener(new DeleteSuccessListener(0, failureAction, resultAction))
                        .addOnFailureListener(new DeleteFailureListener(groupRepository, failureAction));
            }
        } else if (v.getId() == settingsButton.getId()) {
            // The settings checks use the same three status checks as invite, then allow only
            // FOUNDER or ADMIN.
            if (membershipStatus == MembershipStatus.PROGRESSING) {
                toastMessage = getString(R.string.checking_status_for_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (membershipStatus == MembershipStatus.FAILED) {
                toastMessage = getString(R.string.failed_to_get_status_for_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (membershipStatus == MembershipStatus.NOT_A_MEMBER) {
                toastMessage = getString(R.string.not_in_this_group);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            } else if (myRole == MemberRole.FOUNDER || myRole == MemberRole.ADMIN) {
                Intent intent = new Intent(GroupInformationActivity.this,
                        CreateOrUpdateGroupActivity.class);
                // IS_GROUP_UPDATE together with GROUP_ID opens the edit screen for this group
                // instead of a blank create form.
                intent.putExtra("IS_GROUP_UPDATE", true);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
            } else {
                toastMessage = getString(R.string.you_need_to_be_admin);
                Toast.makeText(GroupInformationActivity.this,
                        toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so both routes start the group list screen.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // After the default back handling, the group list screen is started explicitly.
        super.onBackPressed();
        // Started after super.onBackPressed(), so the group list is opened again after this screen
        // finishes.
        startActivity(new Intent(GroupInformationActivity.this, ListGroupsAndInvitationsActivity.class));
    }

    /**
     * A callback type with a single method that receives the loaded group details.
     */
    public interface OnGroupLoadedListener {
        void onGroupLoaded(GroupDetails groupDetails);
    }

    /**
     * Declares no methods.
     */
    public interface OnMembersLoadedListener {}

    /**
     * Declares no methods.
     */
    public interface OnMembershipCheckedListener {}

    /**
     * Thrown in onCreate when the group id is missing or empty, and handled there by the catch
     * block that shows the error dialog.
     */
    public final class GroupNotFoundException extends Exception {}
}
