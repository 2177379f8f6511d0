/*
 * Skips onboarding by passing the click to an ActivityClickListener with action 11, which opens
 * the home screen and finishes the current activity.
 */
package intro;

import android.app.Activity;
import android.view.View;

import java.util.List;

import listeners.ActivityClickListener;

/**
 * Onboarding's skip: leaves the pages for home, as get started does.
 */
public class OnboardingSkipListener implements View.OnClickListener {

    private final View.OnClickListener home;

    public OnboardingSkipListener(int index, Activity activity, List<OnboardingPage> pages) {
        home = new ActivityClickListener(11, activity);
    }

    @Override
    public void onClick(View v) {
        home.onClick(v);
    }
}
