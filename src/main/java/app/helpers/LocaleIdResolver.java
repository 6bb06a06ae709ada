/*
 * Chooses an integer id for the device's default language from a fixed table of four language
 * codes. Any other language falls back to the "en" entry.
 */
package app.helpers;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleIdResolver {

    private static final Map<String, Integer> LOCALE_STRING_IDS = new HashMap<String,Integer>() {{
        put("en", 974716);
        put("es", 974707);
        put("fr", 974708);
        put("pl", 959577);
    }};

    public static int getLocaleStringId(Context context) {
        int id;
        String defaultLocale = Locale.getDefault().getLanguage();

        // The language comes from Locale.getDefault(); the context argument plays no part in the
        // lookup.
        id = LOCALE_STRING_IDS.get(defaultLocale) != null ? LOCALE_STRING_IDS.get(defaultLocale) : LOCALE_STRING_IDS.get("en");
        return id;
    }

    public static int resolveLessonId(Context context) {
        return getLocaleStringId(context);
    }
}
