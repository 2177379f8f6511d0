/*
 * Attaches one loaded chunk of user documents to their members, then passes the whole member list
 * on. The members list must line up with the user ids, so the member for the id at chunk position
 * i is at start + i.
 */
package helpers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;

import java.util.List;

import callbacks.ResultAction;
import models.GroupMember;

/**
 * One chunk of the members' user documents (Users/{id}): each is attached to its member, then the
 * members go to the result action.
 */
public class UsersLoadedListener implements OnSuccessListener<QuerySnapshot> {

    private final List<String> chunk;
    private final int start;
    private final List<GroupMember> members;
    private final ResultAction resultAction;

    public UsersLoadedListener(List<String> chunk, int start, List<GroupMember> members, List<String> userIds,
                               int end, ResultAction resultAction) {
        this.chunk = chunk;
        this.start = start;
        this.members = members;
        this.resultAction = resultAction;
    }

    @Override
    public void onSuccess(QuerySnapshot users) {
        for (QueryDocumentSnapshot user : users) {
            // With start 10, an id at chunk index 2 fills members.get(12). Documents whose id is
            // not in the chunk are skipped, and a duplicated id only finds its first position.
            int index = chunk.indexOf(user.getId());
            if (index >= 0) members.get(start + index).setUser(user.toObject(User.class));
        }
        // Runs once for each successful chunk and always passes the full list, so members of
        // chunks not yet loaded still have no user.
        resultAction.onSuccess(members);
    }
}
