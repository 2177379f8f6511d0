/*
 * Holds a learning activity as it is read from or written to the local store. NextClickListener
 * builds one by turning a UserLearningActivity into JSON and parsing it back as this type, and
 * toUserLearningActivity goes the other way for the main program's screens.
 */
package models;

import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;

import java.io.Serializable;
import java.util.List;

/**
 * A learning activity as the other version's store keeps it. Its fields carry the JSON names of the
 * main program's UserLearningActivity, so a saved slot parses straight into it; the store adds the
 * time it was last opened.
 */
public class ContentHolder implements Serializable {

    /**
     * Typed GroupContent, so a parsed holder also has room for the store's content id and section.
     */
    GroupContent content;
    List<Practice> practices;
    int last_finished_practice_index;
    String progress_str, progress_stars_str, reciting_stars_str;
    int verse_count;
    /**
     * Has no counterpart in UserLearningActivity, so toUserLearningActivity drops it.
     */
    long lastSeenTime;

    public GroupContent getContent() {
        return content;
    }

    public List<Practice> getPractices() {
        return practices;
    }

    public void setPractices(List<Practice> practices) {
        this.practices = practices;
    }

    public int getVerseCount() {
        return verse_count;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    /**
     * The same learning activity for the main program's screens.
     */
    public UserLearningActivity toUserLearningActivity() {
        // The arguments follow the constructor's order: reciting stars, progress and progress
        // stars, then verse count, practices and the last finished practice index.
        return new UserLearningActivity(content, reciting_stars_str, progress_str, progress_stars_str,
                verse_count, practices, last_finished_practice_index);
    }
}
