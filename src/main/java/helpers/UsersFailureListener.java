/*
 * Handles a failed load of user documents according to the action number it was built with. Only
 * 0, a group's members, does anything: it logs under the Groups tag and shows a retry toast, and
 * any other number leaves the failure silent.
 */
package helpers;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.sylalix.keypsd.learnpoemsfinal.R;

import timber.log.Timber;

/**
 * Failure of loading user documents; the number given picks the action: 0, the members of a group.
 */
public class UsersFailureListener implements OnFailureListener {

    private final GroupRepository repository;
    private final int action;

    public UsersFailureListener(GroupRepository repository, int action) {
        this.repository = repository;
        this.action = action;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        switch (action) {
            case 0:
                Timber.tag("Groups").e(e, "Members' users not loaded");
                // A toast needs a context, so it is skipped when the repository holds none; the
                // error is still logged.
                if (repository.context != null) {
                    Toast.makeText(repository.context, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
