/*
 * Success callback for a Firestore delete task that dispatches on the action number fixed at
 * construction.
 */
package helpers;

import com.google.android.gms.tasks.OnSuccessListener;

import actions.FailureAction;
import callbacks.ResultAction;

/**
 * Success of a Firestore delete; the number given picks the action: 0 passes it on to the result
 * action.
 */
public class DeleteSuccessListener implements OnSuccessListener<Void> {

    private final int action;
    private final ResultAction resultAction;

    public DeleteSuccessListener(int action, FailureAction failureAction, ResultAction resultAction) {
        this.action = action;
        this.resultAction = resultAction;
    }

    @Override
    public void onSuccess(Void result) {
        // Only action 0 does anything: it calls the result action with null, since a delete
        // produces no value. Any other number ignores the success.
        switch (action) {
            case 0:
                resultAction.onSuccess(null);
                break;
        }
    }
}
