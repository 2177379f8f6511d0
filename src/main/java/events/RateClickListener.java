package events;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class RateClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public RateClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
        }
    }
}
