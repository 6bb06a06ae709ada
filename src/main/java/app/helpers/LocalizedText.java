/*
 * Text checks, plus localize, which picks a translation from a JSON object keyed by language code.
 */
package app.helpers;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pl.milerio.utils.LanguageManager;

public class LocalizedText {
    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    /**
     * Unlike hasText, whitespace-only text counts as not empty here.
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String localize(String text) {
        // Plain text passes through unchanged and null becomes an empty string; only text that
        // starts with { after trimming is parsed.
        if (isBlank(text) || !text.trim().startsWith("{")) {
            return text == null ? "" : text;
        }
        // Malformed JSON is returned exactly as written.
        try {
            JSONObject translations = new JSONObject(text);
            String language = LanguageManager.resolveInterfaceLanguage();
            // Tries the interface language first, then en, else the raw JSON; e.g.
            // {"pl":"Kot","en":"Cat"} with interface language de gives Cat.
            if (translations.has(language)) {
                return translations.getString(language);
            }
            if (translations.has("en")) {
                return translations.getString("en");
            }
            return text;
        } catch (JSONException e) {
            return text;
        }
    }
}
