/*
 * Forwards charRemoveAt to CommonMethods without adding any checks of its own.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.CommonMethods;

public class CommonHelper {

    /**
     * Removes the character at index p; the same as CommonMethods.charRemoveAt.
     */
    public static String charRemoveAt(String str, int p) {
        return CommonMethods.charRemoveAt(str, p);
    }
}
