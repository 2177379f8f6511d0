/*
 * Turns a score into text with a percent sign and one size span over the whole string. The size is
 * fixed for each formatter instance.
 */
package formatting;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Writes a quiz score (a percentage) for display, in the text size (sp) it was made with.
 */
public class ScoreFormatter {

    private final int textSizeSp;

    public ScoreFormatter(int textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    public CharSequence format(int score) {
        SpannableString text = new SpannableString(score + "%");
        // The span covers every character; for example, 85 becomes "85%" at a single size.
        text.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
