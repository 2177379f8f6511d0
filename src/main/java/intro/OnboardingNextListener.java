/*
 * Moves the onboarding pager forward one page and switches to the final screen once the last page
 * is reached.
 */
package intro;

import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.screens.main_screen.onboarding.IntroActivity;

import java.util.List;

/**
 * Onboarding's next: moves to the following page; on the last page the get-started button shows.
 */
public class OnboardingNextListener implements View.OnClickListener {

    private final IntroActivity activity;
    private final List<OnboardingPage> pages;

    public OnboardingNextListener(IntroActivity activity, List<OnboardingPage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void onClick(View v) {
        // Read from the pager again so that a swipe since the last click is counted.
        activity.currentPage = activity.viewPager.getCurrentItem();
        if (activity.currentPage < pages.size() - 1) {
            activity.currentPage++;
            activity.viewPager.setCurrentItem(activity.currentPage);
        }
        // This also holds when the click comes on the last page, so the final screen shows there
        // too. With 4 pages, a click on index 2 moves to 3 and shows it.
        if (activity.currentPage == pages.size() - 1) activity.showFinalScreen();
    }
}
