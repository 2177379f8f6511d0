/*
 * Holds one shared string, "deleted", under the name DELETED_CONTENT.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils.Constants;

public class CommonConstants {
    public static final String DELETED_CONTENT = "deleted";

}
