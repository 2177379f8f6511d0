/*
 * Failure callback for a Firestore delete task: it logs the exception under the Groups tag and
 * then hands the same exception to the failure action, so callers receive it after it has been
 * logged.
 */
package helpers;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import actions.FailureAction;
import timber.log.Timber;

/**
 * Failure of a Firestore delete: logged, then passed on to the failure action.
 */
public class DeleteFailureListener implements OnFailureListener {

    private final FailureAction failureAction;

    public DeleteFailureListener(GroupRepository repository, FailureAction failureAction) {
        this.failureAction = failureAction;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Timber.tag("Groups").e(e, "Delete failed");
        failureAction.onFailure(e);
    }
}
