/*
 * Null and zero length both count as empty; a text made only of spaces is not empty, since
 * TextUtils.isEmpty checks only for null and length.
 */
package utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Null-safe emptiness checks for lists and texts.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
