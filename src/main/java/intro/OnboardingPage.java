/*
 * Immutable data for one onboarding page. The adapter treats a resource id of 0 as absent, hiding
 * the image or adding no layout.
 */
package intro;

/**
 * One onboarding page: a picture (drawable) or a piece of the app (layout), the other given as 0,
 * with a title and a description (which may hold line-break markup).
 */
public class OnboardingPage {

    /**
     * If both ids are nonzero, the adapter shows the picture and the embedded layout together.
     */
    private final int imageRes, layoutRes;
    private final String title, description;

    public OnboardingPage(int imageRes, int layoutRes, String title, String description) {
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
        this.title = title;
        this.description = description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
