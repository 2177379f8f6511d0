/*
 * Joins the chosen verses and passes the result to CommonMetsForExs for line breaking. The
 * constructor keeps nothing from the activity.
 */
package formatting;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

/**
 * Builds the text a verse page shows.
 */
public class VerseFormatter {

    public VerseFormatter(Activity activity) {
    }

    /**
     * The verses at the given indices (index 0 is the whole text), each followed by a blank line,
     * broken into lines as the reading screen shows them.
     */
    public String buildVerseText(String[] verses, String[] ids) {
        StringBuilder text = new StringBuilder();
        for (String id : ids) {
            // For example, ids {"1","2"} join verses 1 and 2. An id that is not a number throws
            // NumberFormatException.
            text.append(verses[Integer.parseInt(id)]).append("\n\n");
        }
        return CommonMetsForExs.turnIntoLineByLineModel(text.toString());
    }
}
