/*
 * Gives the quiz review's pager a page listener whose every callback is
 * SimpleOnPageChangeListener's empty one; the activity passed in is not kept.
 */
package listeners;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of the quiz review's pager. The review has nothing to do when the page changes (its
 * tabs follow the pager themselves), so it only listens.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public PageChangeListener(Activity activity) {
    }
}
