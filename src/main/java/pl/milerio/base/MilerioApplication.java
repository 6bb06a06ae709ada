/*
 * Application subclass that holds lazily created helpers for the whole process and runs startup
 * setup. onCreate registers this object for activity lifecycle callbacks, publishes the singleton,
 * and sets up analytics, crash reporting, night mode, the Picasso image loader and Joda-Time.
 * Helper getters build their object from the application context on first use, and several alias
 * getters return that same object. The lifecycle callbacks count started activities; when the
 * count leaves zero, premium status is reloaded if its last load is missing or more than an hour
 * old.
 */
package pl.milerio.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import app.api.PremiumApi;
import app.async.ApiClient;
import app.async.ResponseCallback;
import app.helpers.AppEnvironment;
import app.helpers.LearningReminders;
import app.helpers.WrappedResources;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import java.util.Date;

import app.events.PremiumChangedEvent;

import net.danlew.android.joda.JodaTimeAndroid;

import app.network.ApiCall;

import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;

import com.facebook.appevents.AppEventsLogger;

import okhttp3.OkHttpClient;

public class MilerioApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static GoogleAnalytics googleAnalytics;
    private static Tracker tracker;
    private AppEventsLogger preferenceHelper;
    private LanguageManager localDatabase;
    private ApiClient premiumRequester;
    private UserSettings userSettings;
    private Resources wrappedResources;

    private String currentLanguage = "";
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static MilerioApplication instance;

    /**
     * Activities started and not yet stopped; zero means none is visible.
     */
    private int activityCount = 0;

    public static MilerioApplication getInstance() {
        return instance;
    }

    private void refreshPremium(){
        fetchPremiumStatus();
    }
    private void fetchPremiumStatus() {
        // Goes through the shared ApiClient with PremiumApi. onCanceled and onError do nothing, so
        // the last-load time stays unchanged and the next return to the foreground checks again.
        MilerioApplication.getInstance().getPremiumRequester().createObservable(new ResponseCallback<PremiumModel, PremiumApi>() {
            @Override
            public ApiCall<PremiumModel> createCall(PremiumApi api) {
                return api.getPremium();
            }

            @Override
            public void onSuccess(PremiumModel response) {
                // Premium is stored before PremiumChangedEvent is posted on the default EventBus,
                // so subscribers reading UserSettings see the new value; the load time that limits
                // refreshes to one per hour is written last.
                MilerioApplication.getInstance().getUserSettings().setPremium(response);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PremiumChangedEvent());
                MilerioApplication.getInstance().getUserSettings().setLastPremiumLoad();
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception exception) {

            }
        }, PremiumApi.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run before classes from secondary dex files load, which is why
        // it is here rather than in onCreate.
        try {
            super.attachBaseContext(base);
            MultiDex.install(base);
        } catch (RuntimeException ex) {
            // Ignore
        }
    }

    /**
     * The logger is created once; the user id is set only if UserSettings has a token uuid at that
     * moment.
     */
    public synchronized AppEventsLogger getPreferenceHelper() {
        if (preferenceHelper == null) {
            preferenceHelper = AppEventsLogger.newLogger(this);
            if (getUserSettings().getUserTokenUuid() != null) {
                AppEventsLogger.setUserID(getUserSettings().getUserTokenUuid());
            }
        }
        return preferenceHelper;
    }

    /**
     * The tracker is static and built once from the global_tracker XML using googleAnalytics,
     * which onCreate assigns; the uid field is refreshed from UserSettings on every call.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }

        tracker.set("&uid", getUserSettings().getUserTokenUuid());
        return tracker;
    }

    public LanguageManager getLocalDatabase() {
        if (localDatabase == null) {
            localDatabase = new LanguageManager(getApplicationContext());
        }
        return localDatabase;
    }

    /**
     * A single ApiClient, which getApiClient, getRequestManager and getServiceExecutor also
     * return; getLanguageManager and getLanguageSettings likewise share getLocalDatabase's
     * instance.
     */
    public ApiClient getPremiumRequester() {
        if (premiumRequester == null) {
            premiumRequester = new ApiClient(getApplicationContext());
        }
        return premiumRequester;
    }

    public LanguageManager getLanguageManager() {
        return getLocalDatabase();
    }

    public LanguageManager getLanguageSettings() {
        return getLocalDatabase();
    }

    public ApiClient getApiClient() {
        return getPremiumRequester();
    }

    public ApiClient getRequestManager() {
        return getPremiumRequester();
    }

    public ApiClient getServiceExecutor() {
        return getPremiumRequester();
    }

    public UserSettings getPreferences() {
        return getUserSettings();
    }

    public RemoteConfigManager getSubscriptionManager() {
        return RemoteConfigManager.getInstance();
    }

    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new UserSettings(getApplicationContext());
        }
        return userSettings;
    }

    @Override
    public Resources getResources() {
        // Drop the cached resources when the system language changes.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        // currentLanguage starts empty, so the first call always takes this branch and records the
        // system language.
        if (!currentLanguage.equals(language)) {
            currentLanguage = language;
            wrappedResources = null;
        }

        if (wrappedResources == null) {
            // Resources are wrapped in WrappedResources only on API level 26 exactly; the result
            // is cached until the system language changes.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                wrappedResources = new WrappedResources(super.getResources());
            } else {
                wrappedResources = super.getResources();
            }
        }

        return wrappedResources;
    }

    protected void initImageLoader() {
        OkHttpClient client = new OkHttpClient();
        OkHttp3Downloader downloader = new OkHttp3Downloader(client);
        Picasso picasso = new Picasso.Builder(this)
                .downloader(downloader)
                .build();


        // Makes this OkHttp-backed instance the one that Picasso's global accessor returns;
        // Picasso allows the singleton to be set only once per process.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The checks run only on a start when no activity was visible. Example: a last load 90
        // minutes ago gives 5,400,000 ms, which is above 3,600,000 ms, so remote config is fetched
        // with refreshPremium as its callback.
        if (activityCount == 0) {
            if (MilerioApplication.getInstance().getUserSettings().getLastPremiumLoad() == null ||
                    new Date().getTime() - MilerioApplication.getInstance().getUserSettings().getLastPremiumLoad().getTime() > 3600 * 1000) {
                RemoteConfigManager.getInstance().fetch(this::refreshPremium);
            }
            if (AppPreferences.isWidgetTurnOn(MilerioApplication.getInstance().getApplicationContext())) {
                LearningReminders.ensureWidgetServiceRunning(this);
            }
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Matches the increment in onActivityStarted, so stopping every activity and then starting
        // one runs the foreground checks again.
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before any activity starts, so the counter sees every start and stop.
        registerActivityLifecycleCallbacks(this);
        activityCount = 0;

        instance = this;

        // Returning true from isAnalyticsDisabled skips this whole block; AppEnvironment can
        // separately skip analytics alone or only the event logger activation.
        if (!isAnalyticsDisabled()) {
            if (!AppEnvironment.skipAnalytics()) {
                if (!AppEnvironment.skipPreferenceHelper()) {
                    AppEventsLogger.activateApp(this);
                }

                googleAnalytics = GoogleAnalytics.getInstance(this);
                FirebaseAnalytics.getInstance(this);
            }

            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            AppCompatDelegate.setDefaultNightMode(AppPreferences.isNightMode(this)
                    ? AppCompatDelegate.MODE_NIGHT_YES
                    : AppCompatDelegate.MODE_NIGHT_NO);
        }

        initImageLoader();

        JodaTimeAndroid.init(this);
    }

    /**
     * Subclasses return {@code true} to skip the analytics, crash reporting and night mode setup in
     * {@link #onCreate()}.
     */
    protected boolean isAnalyticsDisabled() {
        return false;
    }
}
