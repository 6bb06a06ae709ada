package app.search;

import java.util.Locale;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.LanguageModel;

/**
 * Matches a course by its learn language: the query is compared with the language code and its
 * English and native names.
 */
public class CourseSearch {

    public static boolean matches(CourseModel course, String query) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        String code = course.getLearnLang();
        if (code == null) {
            return false;
        }
        if (code.toLowerCase(Locale.ROOT).equals(q)) {
            return true;
        }
        LanguageModel language = MilerioApplication.getInstance().getLocalDatabase().findLanguageByCode(code);
        return language != null
                && (contains(language.getName(), q) || contains(language.getNameNative(), q));
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }
}
