/*
 * Orders ContentInformation entries by name using Turkish collation rules.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen;

import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class LexicographicComparator implements Comparator<ContentInformation> {
    @Override
    public int compare(ContentInformation ci1, ContentInformation ci2) {

        Collator collator = Collator.getInstance(new Locale("tr"));
        // Primary strength ignores case, so names that differ only in letter case compare as
        // equal.
        collator.setStrength(Collator.PRIMARY);

        return collator.compare(ci1.getName(), ci2.getName());
    }
}
