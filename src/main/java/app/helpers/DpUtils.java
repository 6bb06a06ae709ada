/*
 * Converts dp to whole pixels using the system display density; e.g. 16 dp at density 2.75 rounds
 * to 44 px.
 */
package app.helpers;

import android.content.res.Resources;

public class DpUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }
}
