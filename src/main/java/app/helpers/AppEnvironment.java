/*
 * Static switches queried for build behaviour: most methods return a fixed true or false, six
 * follow the mutable singleLanguage flag and one returns its inverse, while initialized only
 * records that initialize ran. Only isInitialized reads initialized, and nothing here clears it.
 * The two store helpers open this package's market page, and a missing store app is silently
 * ignored.
 */
package app.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Build and flavour switches. The values are those of the Chinese single-language build.
 */
public class AppEnvironment {
    /**
     * Set by initialize and never reset; as a plain static it lasts for the life of the process.
     */
    private static boolean initialized;
    /** The build's switch: the Chinese single-language build, or (false) the multi-language one. */
    private static boolean singleLanguage = true;

    /**
     * Changing this flips all seven singleLanguage-based answers at once, e.g. false makes
     * isLanguagesGridEnabled true and isLanguageSelectionDisabled false.
     */
    public static void setSingleLanguage(boolean single) {
        singleLanguage = single;
    }

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * From here on, methods that read no field return the same constant whatever setSingleLanguage
     * or initialize did.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isTestDevice() {
        return false;
    }

    public static boolean isDevelopmentFlavor() {
        return false;
    }

    public static boolean skipAnalytics() {
        return false;
    }

    public static boolean skipPreferenceHelper() {
        return false;
    }

    public static boolean isRemoteConfigDisabled() {
        return false;
    }

    public static boolean isChinaBuild() {
        return true;
    }

    public static boolean isChineseFlavor() {
        return singleLanguage;
    }

    public static boolean isChineseLocale() {
        return true;
    }

    public static boolean isSecondaryFlavor() {
        return false;
    }

    public static boolean isSingleLanguage() {
        return singleLanguage;
    }

    public static boolean isSingleLanguageApp() {
        return singleLanguage;
    }

    public static boolean isDedicatedApp() {
        return singleLanguage;
    }

    public static boolean isLiteVersion() {
        return singleLanguage;
    }

    public static boolean isVocappMode() {
        return true;
    }

    public static boolean isRestricted() {
        return true;
    }

    public static boolean isLanguageFilterEnabled() {
        return true;
    }

    public static boolean isLanguageCheckRequired() {
        return true;
    }

    public static boolean isLanguageSelectionDisabled() {
        return singleLanguage;
    }

    /**
     * The only switch that returns the inverse of singleLanguage.
     */
    public static boolean isLanguagesGridEnabled() {
        return !singleLanguage;
    }

    public static boolean isOnboardingEnabled() {
        return true;
    }

    public static boolean isFlagAnimationEnabled() {
        return false;
    }

    public static boolean isRestrictedBuild() {
        return false;
    }

    public static boolean isRegistrationDisabled() {
        return false;
    }

    public static boolean isGoogleSignInDisabled() {
        return false;
    }

    public static boolean isInvitesDisabled() {
        return false;
    }

    public static boolean isQuizIntroDisabled() {
        return false;
    }

    public static boolean isPayUAvailable() {
        return false;
    }

    public static boolean isPremium() {
        return false;
    }

    public static boolean isPremiumAccess() {
        return false;
    }

    public static boolean isDeepLinkingEnabled() {
        return true;
    }

    public static boolean supportsTrailingIdLinks() {
        return true;
    }

    public static boolean supportsCourseIdLinks() {
        return false;
    }

    /**
     * True for any intent carrying a data URI, whatever its scheme or host; a null intent gives
     * false.
     */
    public static boolean isDeepLink(Intent intent) {
        return intent != null && intent.getData() != null;
    }

    public static void openAppStore(Context context) {
        // Builds a market: URI from the app's own package name; NEW_TASK lets a Context that is
        // not an Activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the URI, the exception is swallowed and nothing is shown to the
        // user.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    public static void handleSaveProgress(Activity activity) {
        // The activity finishes even when no store could be opened.
        openAppStore(activity);
        activity.finish();
    }
}
