package app.helpers;

import com.google.gson.JsonElement;

public class JsonValueReader {

    /**
     * A null element yields 0, null or false instead of throwing.
     */
    public static double getDouble(JsonElement element) {
        return element != null ? element.getAsDouble() : 0d;
    }

    public static String getString(JsonElement element) {
        return element != null ? element.getAsString() : null;
    }

    public static int getInt(JsonElement element) {
        return element != null ? element.getAsInt() : 0;
    }

    public static boolean getBoolean(JsonElement element) {
        return element != null && element.getAsBoolean();
    }
}
