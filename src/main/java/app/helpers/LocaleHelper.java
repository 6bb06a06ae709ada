/*
 * Wraps a context so its resources use the interface language resolved by LanguageManager, and
 * also sets the JVM default locale.
 */
package app.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.LanguageManager;

public class LocaleHelper {
    public static Context applyLocale(Context context) {
        // Before the application instance exists, the context is returned untouched and no locale
        // is changed.
        if (MilerioApplication.getInstance() == null) {
            return context;
        }
        Locale locale = new Locale(LanguageManager.resolveInterfaceLanguage());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, then applies it both in place to the passed context's resources through
        // updateConfiguration and to the returned configuration context.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
