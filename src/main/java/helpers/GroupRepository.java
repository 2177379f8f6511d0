/*
 * Reads and writes group data in Firestore for the group screens; every call is asynchronous and
 * reports through callbacks. Members are stored in each group's Members subcollection keyed by
 * user id, and membership is decided by whether the signed-in user's document exists there.
 * Invitation codes are documents mapping a code to a groupId, and invitations are copies of the
 * group stored under the invited user. userId reads the signed-in user afresh on each call.
 */
package helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.CreateOrUpdateGroupActivity.OnStringResultListener;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity.OnGroupLoadedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import enums.MemberRole;
import enums.MembershipStatus;
import models.ContentHolder;
import models.Group;
import models.GroupDetails;
import models.GroupMember;
import timber.log.Timber;

/**
 * The groups in Firestore: Groups/{groupId} holds a Group, Groups/{groupId}/Members/{userId} its
 * members, Groups/{groupId}/Contents its contents (learning activities, as the store keeps them),
 * InvitationCodes/{code} the group a code joins, and Users/{userId}/Invitations/{groupId} the
 * groups a user was invited to.
 */
public class GroupRepository {

    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public final Context context;

    public GroupRepository(Context context, Dialog dialog, View parentLayout) {
        this.context = context;
    }

    /**
     * What the signed-in user may do in a group, and where they stand with it.
     */
    public interface MembershipListener {
        /**
         * invitable, editable and removable come from the add, edit and delete content
         * permissions, in that order, as reportMembership computes them.
         */
        void onMembershipChanged(MemberRole myRole, boolean invitable, boolean editable, boolean removable,
                                 MembershipStatus membershipStatus);
    }

    /**
     * Gets the string resource of the message to show.
     */
    public interface OnErrorListener {
        /**
         * Gets a string resource id rather than text, so the screen decides how to show it.
         */
        void onError(int messageResId);
    }

    /**
     * Looked up on every call, so it follows sign-in changes; it is empty when nobody is signed
     * in.
     */
    private static String userId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? "" : user.getUid();
    }

    private DocumentReference group(String groupId) {
        return firestore.collection("Groups").document(groupId);
    }

    /**
     * Saves a new group under a new id, with the signed-in user as its founder.
     */
    public void createGroup(Group group, OnStringResultListener onCreated, OnErrorListener onError) {
        // document() with no path creates a new random id locally, so the id can be set on the
        // group before it is written.
        DocumentReference ref = firestore.collection("Groups").document();
        group.setId(ref.getId());
        group.setCreatedAt(System.currentTimeMillis());
        // The founder's join time equals the group's creation time, and all three content flags
        // are true.
        GroupMember founder = new GroupMember(userId(), group.getCreatedAt(), 1, true, true, true);
        // The member write starts only if the group write succeeded. Otherwise the failed task is
        // passed through, so the failure listener fires exactly once.
        ref.set(group)
                .continueWithTask(task -> task.isSuccessful()
                        ? ref.collection("Members").document(founder.getUserID()).set(founder) : task)
                .addOnSuccessListener(result -> onCreated.onResult(ref.getId()))
                .addOnFailureListener(e -> fail(e, onError));
    }

    public void updateGroup(Group group, OnStringResultListener onUpdated, OnErrorListener onError) {
        // set replaces the whole document with the group, so stored fields that Group lacks are
        // dropped.
        group(group.getId()).set(group)
                .addOnSuccessListener(result -> onUpdated.onResult(group.getId()))
                .addOnFailureListener(e -> fail(e, onError));
    }

    /**
     * Every save or join failure reports the same generic message; the exception itself is only
     * logged.
     */
    private static void fail(Exception e, OnErrorListener onError) {
        Timber.tag("Groups").e(e, "Group not saved");
        onError.onError(R.string.error_try_again);
    }

    /**
     * Loads a group for its form; a missing group reports nothing.
     */
    public void loadGroup(String groupId, OnSuccessListener<Group> onGroup,
                          OnSuccessListener<List<GroupMember>> onMembers, MembershipListener onMembership,
                          OnFailureListener onFailure) {
        // The cast selects the other overload, adapting it to a callback that takes only the
        // Group.
        loadGroup(groupId, (OnGroupLoadedListener) details -> onGroup.onSuccess(details.getGroupInformation()),
                onMembers, onMembership, onFailure);
    }

    /**
     * Loads a group, then (when asked for) its members and the signed-in user's membership.
     */
    public void loadGroup(String groupId, OnGroupLoadedListener onGroup,
                          OnSuccessListener<List<GroupMember>> onMembers, MembershipListener onMembership,
                          OnFailureListener onFailure) {
        DocumentReference ref = group(groupId);
        ref.get().addOnSuccessListener(snapshot -> {
            // A missing group goes to onFailure when one was given; without onFailure the call
            // ends silently.
            if (!snapshot.exists()) {
                if (onFailure != null) onFailure.onFailure(new IllegalStateException("No group " + groupId));
                return;
            }
            GroupDetails details = new GroupDetails(snapshot.toObject(Group.class));
            // The group is reported before the members are fetched, so the screen can fill in
            // while the members load.
            onGroup.onGroupLoaded(details);
            // Passing null for onMembers skips both members and membership; onMembership is then
            // never called.
            if (onMembers == null) return;
            // If the members query fails, only onMembership hears of it, with status FAILED and no
            // rights; onMembers is not called.
            ref.collection("Members").get().addOnSuccessListener(query -> {
                List<GroupMember> members = new ArrayList<>();
                GroupMember me = null;
                for (QueryDocumentSnapshot document : query) {
                    GroupMember member = document.toObject(GroupMember.class);
                    members.add(member);
                    // The member whose userID equals the signed-in user's id becomes me; it stays
                    // null if there is none.
                    if (member.getUserID().equals(userId())) me = member;
                }
                onMembers.onSuccess(members);
                // Members are reported before membership, and both only after the whole collection
                // has loaded.
                reportMembership(details, me, onMembership);
            }).addOnFailureListener(e -> onMembership.onMembershipChanged(null, false, false, false,
                    MembershipStatus.FAILED));
        }).addOnFailureListener(e -> {
            if (onFailure != null) onFailure.onFailure(e);
        });
    }

    /**
     * A founder or admin may do everything; a member what the group allows all members or them.
     */
    public static void reportMembership(GroupDetails details, GroupMember me, MembershipListener listener) {
        // No member document for the user means no rights at all and status NOT_A_MEMBER.
        if (me == null) {
            listener.onMembershipChanged(null, false, false, false, MembershipStatus.NOT_A_MEMBER);
            return;
        }
        Group group = details.getGroupInformation();
        MemberRole role = me.getMemberRole();
        // Any role other than MEMBER counts as a manager and gets all three rights. Example: a
        // MEMBER in a group where all members may edit but not add, with no personal add flag,
        // gets editable true and invitable false.
        boolean manager = role != MemberRole.MEMBER;
        listener.onMembershipChanged(role,
                manager || group.isAllMembersAddContent() || me.canAddContent(),
                manager || group.isAllMembersEditContent() || me.canEditContent(),
                manager || group.isAllMembersDeleteContent() || me.canDeleteContent(),
                MembershipStatus.SUCCESS);
    }

    public void joinGroup(String groupId, GroupMember member, OnSuccessListener<Void> onJoined,
                          OnFailureListener onFailure) {
        // The join time is set here, overwriting whatever the member carried, such as the 0 that
        // joinWithCode passes.
        member.setJoinedAt(System.currentTimeMillis());
        // The document is keyed by user id, so joining again overwrites the same member document
        // instead of adding another.
        group(groupId).collection("Members").document(member.getUserID()).set(member)
                .addOnSuccessListener(onJoined)
                .addOnFailureListener(onFailure);
    }

    /**
     * Joins the signed-in user to the group of an invitation code.
     */
    public void joinWithCode(String code, OnStringResultListener onJoined, OnErrorListener onError) {
        // The code is used directly as the document id, so it must match exactly;
        // JoinWithCodeListener trims it before calling.
        firestore.collection("InvitationCodes").document(code).get().addOnSuccessListener(codeDocument -> {
            if (!codeDocument.exists()) {
                onError.onError(R.string.invalid_invitation_code);
                return;
            }
            String groupId = (String) codeDocument.get("groupId");
            DocumentReference member = group(groupId).collection("Members").document(userId());
            member.get().addOnSuccessListener(memberDocument -> {
                // An existing member document stops the join, so the user's role and flags are not
                // overwritten.
                if (memberDocument.exists()) {
                    onError.onError(R.string.already_in_this_group);
                    return;
                }
                // New members get no personal content flags, so a MEMBER's rights then come only
                // from the group's all-members settings.
                joinGroup(groupId, new GroupMember(userId(), 0L, 3, false, false, false),
                        result -> onJoined.onResult(groupId), e -> fail(e, onError));
            }).addOnFailureListener(e -> fail(e, onError));
        }).addOnFailureListener(e -> fail(e, onError));
    }

    /**
     * The group's invitation code; the first time, a new one of six letters and digits.
     */
    public void getInvitationCode(String groupId, OnStringResultListener onCode) {
        // Reuses the first code that already points at the group, so a group normally keeps a
        // single code.
        firestore.collection("InvitationCodes").whereEqualTo("groupId", groupId).limit(1).get()
                .addOnSuccessListener(query -> {
                    // The loop returns on its first pass; it only takes the single result when
                    // there is one.
                    for (QueryDocumentSnapshot document : query) {
                        onCode.onResult(document.getId());
                        return;
                    }
                    // 32 characters with no I, O, 0 or 1, so six picks give 32^6 = 1,073,741,824
                    // possible codes.
                    String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
                    Random random = new Random();
                    StringBuilder code = new StringBuilder();
                    for (int i = 0; i < 6; i++) code.append(letters.charAt(random.nextInt(letters.length())));
                    // Write failures are not reported, so onCode is called only when the new code
                    // was saved.
                    firestore.collection("InvitationCodes").document(code.toString())
                            .set(Collections.singletonMap("groupId", groupId))
                            .addOnSuccessListener(result -> onCode.onResult(code.toString()));
                });
    }

    /**
     * Invites the user of the given name: the group goes into their invitations.
     */
    public void inviteUser(String groupId, String userName, OnStringResultListener onInvited,
                           OnErrorListener onError) {
        // Matches the userName field exactly; only the first matching user is invited.
        firestore.collection("Users").whereEqualTo("userName", userName).limit(1).get()
                .addOnSuccessListener(users -> {
                    for (QueryDocumentSnapshot user : users) {
                        // The group is read first so that the invitation holds a copy of its
                        // current fields. If that read failed, getResult throws inside the
                        // continuation, and the chain ends in the failure listener.
                        group(groupId).get().continueWithTask(task -> firestore.collection("Users")
                                        .document(user.getId()).collection("Invitations").document(groupId)
                                        .set(task.getResult().toObject(Group.class)))
                                .addOnSuccessListener(result -> onInvited.onResult(user.getId()))
                                .addOnFailureListener(e -> fail(e, onError));
                        // Returns after the first user, so the not-found message below runs only
                        // for an empty result.
                        return;
                    }
                    onError.onError(R.string.user_not_found);
                }).addOnFailureListener(e -> fail(e, onError));
    }

    /**
     * The public groups, or the groups the signed-in user is a member of; newest first.
     */
    public void loadGroups(boolean onlyMine, OnSuccessListener<List<Group>> onGroups) {
        // Public groups are filtered on the server by isPublic; the user's own groups need every
        // group plus a membership check for each.
        Query query = firestore.collection("Groups");
        if (!onlyMine) query = query.whereEqualTo("isPublic", true);
        else if (userId().isEmpty()) {
            onGroups.onSuccess(new ArrayList<>());
            return;
        }
        // A failed query is only logged and onGroups is never called, so a tab keeps its previous
        // rows.
        query.orderBy("createdAt", Query.Direction.DESCENDING).get().addOnSuccessListener(snapshot -> {
            List<Group> groups = new ArrayList<>();
            List<Task<DocumentSnapshot>> memberships = new ArrayList<>();
            for (QueryDocumentSnapshot document : snapshot) {
                groups.add(document.toObject(Group.class));
                // One member-document read per group, all started together; their order matches
                // groups, which the index loop relies on.
                if (onlyMine) memberships.add(group(document.getId()).collection("Members").document(userId()).get());
            }
            if (!onlyMine) {
                onGroups.onSuccess(groups);
                return;
            }
            // whenAllSuccess keeps task order in its results, so results.get(i) is group i's
            // membership. Example: groups A, B and C where only B's member document exists give
            // the list [B]. If any read fails, onGroups is not called.
            Tasks.whenAllSuccess(memberships).addOnSuccessListener(results -> {
                List<Group> mine = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    if (((DocumentSnapshot) results.get(i)).exists()) mine.add(groups.get(i));
                }
                onGroups.onSuccess(mine);
            });
        }).addOnFailureListener(e -> Timber.tag("Groups").e(e, "Groups not loaded"));
    }

    /**
     * The groups the signed-in user was invited to.
     */
    public void loadInvitations(OnSuccessListener<List<Group>> onGroups) {
        // Created before the check, so both the signed-out path and the loaded path report a list,
        // never null.
        List<Group> groups = new ArrayList<>();
        if (userId().isEmpty()) {
            onGroups.onSuccess(groups);
            return;
        }
        firestore.collection("Users").document(userId()).collection("Invitations").get()
                .addOnSuccessListener(snapshot -> {
                    // Invitations are the Group copies saved by inviteUser, so they show the group
                    // as it was when the user was invited.
                    for (QueryDocumentSnapshot document : snapshot) groups.add(document.toObject(Group.class));
                    onGroups.onSuccess(groups);
                }).addOnFailureListener(e -> Timber.tag("Groups").e(e, "Invitations not loaded"));
    }

    /**
     * The group's contents, each kept as a learning activity (the store's row format), its content
     * carrying the document id and section 105.
     */
    public void loadContents(String groupId, OnSuccessListener<List<ContentHolder>> onContents) {
        group(groupId).collection("Contents").get().addOnSuccessListener(snapshot -> {
            List<ContentHolder> contents = new ArrayList<>();
            for (QueryDocumentSnapshot document : snapshot) {
                ContentHolder content = document.toObject(ContentHolder.class);
                // The document id overrides any id stored inside the content, so callers can
                // address the Firestore document by it.
                content.getContent().setContentId(document.getId());
                content.getContent().setSectionId(105);
                contents.add(content);
            }
            onContents.onSuccess(contents);
        }).addOnFailureListener(e -> Timber.tag("Groups").e(e, "Group contents not loaded"));
    }
}
