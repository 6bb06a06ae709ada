/*
 * Ends the user's session and relaunches the app from its entry screen. startWithAuthCheck signs
 * out of Google only when the stored auth method is Google, then always calls restartApp.
 * restartApp resets night mode, the session, the reminder alarm, the widget service, preferences,
 * the HTTP response cache, notifications and the audio cache. It then queues deletion of the
 * messaging token and starts AppEntry before finishing the calling activity.
 */
package app.helpers;

import pl.milerio.view.splashv2.AppEntry;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import app.async.ApiClient;
import okhttp3.Cache;
import app.core.ServiceLocator;
import pl.milerio.utils.NotificationHelper;

import java.io.File;
import java.io.IOException;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.NightModeScheduler;

public class AppStartup {

    public static void startWithAuthCheck(Activity activity) {
        AuthInterceptor.AuthMethod authMethod = MilerioApplication.getInstance()
                .getUserSettings()
                .getAuthMethod();
        if (AuthInterceptor.AuthMethod.AUTH_METHOD_GOOGLE.equals(authMethod)) {
            signOutGoogle(activity);
        }
        restartApp(activity);
    }

    private static void signOutGoogle(Context context) {
        String googleId = context.getString(R.string.google_web_client_id);
        // These options request email and an ID token for the web client id; the client built from
        // them is used only to call signOut.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleId)
                .build();

        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(context, gso).signOut();
    }

    private static void restartApp(Activity activity) {
        // Night mode is forced off both in AppCompat and in the scheduler, so the relaunched app
        // starts in day mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        NightModeScheduler.setNightMode(false);
        MilerioApplication.getInstance().getUserSettings().clearSession();
        LearningReminders.cancelLearningAlarm(activity.getApplicationContext());
        LearningReminders.stopWidgetService(activity.getApplicationContext());

        AppPreferences.resetPreferencesKeepEssentials(activity);

        File cacheDir = new File(activity.getCacheDir(), "responses");
        // An OkHttp Cache is opened over the "responses" directory with ApiClient's size limit
        // just to evict every entry; try-with-resources closes it, and an IOException is only
        // printed, so the restart still goes ahead.
        try (Cache cache = new Cache(cacheDir, ApiClient.cacheSizeBytes())) {
            cache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationHelper.cancelNotifications(activity);
        PlayerCache.clearCacheAsync(activity);

        // Token deletion runs on the secondary service rather than the caller's thread, and the
        // relaunch below does not wait for it.
        ServiceLocator.getSecondaryService()
                .scheduleDirect(AppStartup::deleteMessagingToken);

        activity.startActivity(new AppEntry.LaunchIntent(activity));
        activity.finish();
    }

    private static void deleteMessagingToken() {
        FirebaseMessaging.getInstance().deleteToken();
    }
}
