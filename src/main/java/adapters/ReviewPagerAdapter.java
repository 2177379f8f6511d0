/*
 * Adds nothing to SlidePagerAdapter: pages and their titles are added with addFragment and served
 * in insertion order.
 */
package adapters;

import androidx.fragment.app.FragmentManager;

import com.sylalix.keypsd.learnpoemsfinal.Adapters.SlidePagerAdapter;

/**
 * The other version's name for the main program's SlidePagerAdapter: fragments added with
 * addFragment, each with its tab title.
 */
public class ReviewPagerAdapter extends SlidePagerAdapter {

    public ReviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
