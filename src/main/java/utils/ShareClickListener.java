package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class ShareClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public ShareClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 9: {
                // The reading screen's content name: share the content's text.
                InfoActivity screen = (InfoActivity) activity;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, screen.contentName + "\n\n" + screen.verses[0]);
                share.setType("text/plain");
                activity.startActivity(share);
                break;
            }
        }
    }
}
