package listeners;

import android.app.Activity;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

import d9.NextClickListener;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class DaysClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public DaysClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 9:
                // The reading screen's previous arrow.
                NextClickListener.openNeighbour((InfoActivity) activity, -1);
                break;
        }
    }
}
