/*
 * Builds each onboarding page's view when asked, from its OnboardingPage, and adds it to the
 * pager's container itself. The view is also returned as the page's key: isViewFromObject matches
 * it by identity and destroyItem removes that same view, so all three methods depend on the key
 * being the view.
 */
package intro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

/**
 * The onboarding pager's pages (layout onboarding_page), one per OnboardingPage.
 */
public class OnboardingPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(Activity activity, List<OnboardingPage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        OnboardingPage page = pages.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false so that inflate returns the page view itself, which is added below
        // and returned; true would return the container instead.
        View view = inflater.inflate(R.layout.onboarding_page, container, false);
        ImageView image = view.findViewById(R.id.onboarding_page_image);
        // A 0 image id hides the ImageView with GONE so it takes no space.
        if (page.getImageRes() != 0) image.setImageResource(page.getImageRes());
        else image.setVisibility(View.GONE);
        FrameLayout layout = view.findViewById(R.id.onboarding_page_layout);
        // The embedded layout is inflated straight into the frame, which stays empty for 0. The
        // description after it is parsed as HTML in legacy mode so that its markup, such as line
        // breaks, renders.
        if (page.getLayoutRes() != 0) inflater.inflate(page.getLayoutRes(), layout, true);
        ((TextView) view.findViewById(R.id.onboarding_page_title)).setText(page.getTitle());
        ((TextView) view.findViewById(R.id.onboarding_page_description))
                .setText(HtmlCompat.fromHtml(page.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // PagerAdapter leaves adding the page to the adapter, and the view returned is the key
        // later passed to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
