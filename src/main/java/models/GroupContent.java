/*
 * Adds the store's content id and section to a content. getContentVerses turns a stored holder
 * back into a UserLearningActivity so the inherited verse splitting can run on it.
 */
package models;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;

/**
 * A content as the other version's store hands it out: the main program's ContentModel with the
 * store's row id (as a string) and the section it was saved under.
 */
public class GroupContent extends ContentModel {

    String contentId;
    /**
     * Set after parsing when the saved JSON carries none, as NextClickListener does after building
     * a holder.
     */
    int sectionId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Index 0 is the whole text, then one entry per verse, as in getContent_verses.
     */
    public String[] getContentVerses(Activity activity, ContentHolder holder) {
        return getContent_verses(activity, holder.toUserLearningActivity());
    }
}
