package app.helpers;

import com.google.gson.l_2;

public class JsonValueReader {

    /**
     * A null element yields 0, null or false instead of throwing.
     */
    public static double getDouble(l_2 element) {
        return element != null ? element.d() : 0d;
    }

    public static String getString(l_2 element) {
        return element != null ? element.s() : null;
    }

    public static int getInt(l_2 element) {
        return element != null ? element.g() : 0;
    }

    public static boolean getBoolean(l_2 element) {
        return element != null && element.b();
    }
}
