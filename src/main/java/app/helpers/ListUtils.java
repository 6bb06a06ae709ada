/*
 * Null-safe check for whether a collection holds no elements.
 */
package app.helpers;

import java.util.Collection;

public class ListUtils {
    /**
     * True for null as well as for zero-size collections.
     */
    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
