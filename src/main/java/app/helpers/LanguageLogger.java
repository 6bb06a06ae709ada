/*
 * Attaches the interface language code to later Crashlytics crash reports.
 */
package app.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LanguageLogger {

    public static void logInterfaceLanguage(String langIso) {
        FirebaseCrashlytics.getInstance().setCustomKey("INTERFACE_LANGUAGE", langIso);
    }

}
