/*
 * Tests URLs against fixed site paths and pulls numeric ids out of path segments, returning -1
 * when no id is found.
 */
package app.helpers;

import android.text.TextUtils;

public final class UrlParser {

    public static boolean isCoursesUrl(String url) {
        return url.contains("milerio.pl/kursy-jezykowe");
    }

    public static boolean isPremiumUrl(String url) {
        return url.contains("milerio.pl/premium");
    }

    /**
     * For ".../course/123-name" the id is 123; ".../course/123" has no dash after the id and gives
     * -1.
     */
    public static int parseCourseId(String courseUrl) {
        if (courseUrl == null) {
            return -1;
        }
        String[] afterCourse = courseUrl.split("/course/");
        if (afterCourse.length < 2) {
            return -1;
        }
        String[] idAndUrl = afterCourse[1].split("-");
        if (idAndUrl.length < 2) {
            return -1;
        }
        String idString = idAndUrl[0];
        return TextUtils.isDigitsOnly(idString) ? Integer.parseInt(idString) : -1;
    }

    /**
     * lastIndexOf plus one is 0 when there is no slash, so the whole string is parsed.
     * "a/b/45-title" gives 45, and a trailing slash leaves an empty segment that gives -1.
     */
    public static int parseTrailingId(String dataString) {
        if (dataString == null) {
            return -1;
        }
        int indexOfLastPath = dataString.lastIndexOf("/") + 1;
        if (indexOfLastPath == -1) {
            return -1;
        }
        String remarkIdAndUrl = dataString.substring(indexOfLastPath);
        String[] idAndUrl = remarkIdAndUrl.split("-");
        if (idAndUrl.length == 0) {
            return -1;
        }
        String idString = idAndUrl[0];
        return !idString.isEmpty() && TextUtils.isDigitsOnly(idString) ? Integer.parseInt(idString) : -1;
    }

    /**
     * Takes the piece after the last "-flashcards-", so "words-flashcards-77" gives 77. split
     * drops trailing empty strings, so a URL ending in "-flashcards-" gives -1.
     */
    public static int parseFlashcardsId(String courseUrl) {
        if (courseUrl == null) {
            return -1;
        }
        String[] idAndUrl = courseUrl.split("-flashcards-");
        if (idAndUrl.length < 2) {
            return -1;
        }
        String idString = idAndUrl[idAndUrl.length - 1];
        return TextUtils.isDigitsOnly(idString) ? Integer.parseInt(idString) : -1;
    }
}
