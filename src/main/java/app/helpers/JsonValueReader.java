/*
 * Each method reads one primitive from a Gson element, checking for a Java null and a JSON null
 * before it calls the matching getAs accessor.
 */
package app.helpers;

import com.google.gson.JsonElement;

public class JsonValueReader {

    /**
     * A missing or JSON-null element yields 0, null or false instead of throwing.
     */
    public static double getDouble(JsonElement element) {
        return element != null && !element.isJsonNull() ? element.getAsDouble() : 0d;
    }

    public static String getString(JsonElement element) {
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    public static int getInt(JsonElement element) {
        return element != null && !element.isJsonNull() ? element.getAsInt() : 0;
    }

    public static boolean getBoolean(JsonElement element) {
        // Short-circuiting means getAsBoolean is reached only for a present element, so a missing
        // or null element reads as false.
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }
}
