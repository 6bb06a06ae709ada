/*
 * Holds app feature flags and texts read from Firebase Remote Config in a lazily created
 * singleton. When AppEnvironment disables remote config, the constructor fills fixed defaults;
 * otherwise it copies the currently activated Firebase values through applyRemoteValues. fetch
 * asks Firebase for new values, activates them on success and copies them again before calling the
 * caller's FetchCallback. applyRemoteValues can also write preferences that turn on the widget and
 * automatic night mode, and a mock switch in AppPreferences replaces part of the values. reset
 * discards the instance and builds a new one from the current values.
 */
package pl.milerio.utils;

import android.content.Context;
import android.os.Build;

import china.vocabulary.learning.flashcards.app.R;

import com.google.gson.Gson;

import app.helpers.AppEnvironment;
import app.helpers.UiHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.milerio.base.MilerioApplication;

import app.helpers.LocalizedText;

public class RemoteConfigManager {

    /**
     * Created by getInstance on first use and replaced by reset. getInstance does not synchronize
     * creation.
     */
    private static RemoteConfigManager sharedInstance = null;

    /**
     * Boxed fields stay null when neither the disabled-mode defaults nor applyRemoteValues set
     * them. Their getters can then return null, while the is-methods use Boolean.TRUE.equals and
     * return false instead.
     */
    private Boolean subscriptionOfferEnabled;
    private String subscriptionOfferText;
    private String subscriptionOfferButton;
    private String subscriptionOfferType;
    private String subscriptionOfferTitle;
    private long subscriptionOfferFrequencyDays;
    private long subscriptionOfferMaxRejections;

    private Boolean tutorialEnabled;
    private Boolean subscriptionEnabled;
    private Boolean guestEnabled;
    private String promoText;
    private long promoDate;
    /**
     * Starts empty and is replaced only when PROMO_megapack_id parses to a non-null list.
     */
    private List<Integer> megapackIds = new ArrayList<>();
    private Long splashType;

    private Boolean widgetEnabled;
    private Long widgetContinueLearning;

    private Boolean widgetAdEnabled;
    private Boolean widgetCardEnabled;
    private String widgetTroubleshootingUrl;

    private Boolean adInterstitialEnabled;
    private Boolean adRewardEnabled;

    private Boolean autoRegistrationEnabled;
    private Long rateDaysCount;
    private Long defaultLearningMode;

    private Boolean mainFabsV2Enabled;
    private Boolean rateBannerEnabled;
    private long rateBannerSlot;
    private long paymentMode;

    private long leadMagnetMode;
    private String leadMagnetUrl;
    private String leadMagnetText;

    private Boolean myCourseAkuLabelEnabled;
    private Boolean trialRewardAdsEnabled;
    private Boolean autoNightModeEnabled;

    private String premiumBannerMyCourseTitle;
    private String premiumBannerSingleCourseTitle;
    private String premiumBannerCoursesProTitle;
    private String premiumBannerProfileTitle;
    private Boolean premiumBannerOpenCheckout;

    /**
     * Records an analytics error event; the exception's details are not passed along.
     */
    private static void logFetchError(Exception e) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.REMOTE_CONFIG, AnalyticsTracker.TrackingAction.ERROR, "Error fetch remote config",
                "remote_config_error_fetch", null);
    }

    /**
     * Runs for both successful and failed fetches, since it is registered with
     * addOnCompleteListener. A failed fetch therefore records this event as well as the one from
     * logFetchError.
     */
    private void onFetchComplete(com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig, FetchCallback fetchCallback, com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()){
            ArrayList<Integer> oldIds = new ArrayList<>(getInstance().getMegapackIds());
            // Values are copied only once activation completes, so the getters see the new set
            // before the callback fires.
            remoteConfig.activate().addOnCompleteListener(activateTask -> {
                applyRemoteValues(remoteConfig);
                fetchCallback.onComplete();
            });
            return;
        } else {

            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.REMOTE_CONFIG, AnalyticsTracker.TrackingAction.ERROR, "Task not successful",
                    "remote_config_error_task_not_successful", null);
        }
        // Reached on failure only; on success the callback runs after activation. Callers must not
        // take completion as proof that new values were applied.
        fetchCallback.onComplete();
    }

    /**
     * Clears the singleton and builds a new one at once. The new instance re-reads the activated
     * Firebase values, or the disabled-mode defaults.
     */
    public static void reset() {
        sharedInstance = null;
        RemoteConfigManager.getInstance();
    }

    private void applyRemoteValues(com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig) {
        // With the mock switch on, the fields in this branch come from
        // AppPreferences.RemoteConfig. Every field after the branch is still read from Firebase.
        if (AppPreferences.RemoteConfig.isMockEnabled()) {

            AppPreferences.RemoteConfig.isPurchaseBadge();

            rateDaysCount = AppPreferences.RemoteConfig.getRateBannerCount();
            AppPreferences.RemoteConfig.isPurchaseOpenPaymentOnClick();
            defaultLearningMode = AppPreferences.RemoteConfig.getQuizDefaultMode();
            leadMagnetMode = AppPreferences.RemoteConfig.getLeadMagnetMode();
            leadMagnetUrl = AppPreferences.RemoteConfig.getLeadMagnetUrl();
            leadMagnetText = AppPreferences.RemoteConfig.getLeadMagnetText();
            AppPreferences.RemoteConfig.getPremiumTabIcon();
            AppPreferences.RemoteConfig.isSimplifiedCheckoutVocappMini();
            adInterstitialEnabled = AppPreferences.RemoteConfig.isAdInterstitialEnabled();
            adRewardEnabled = AppPreferences.RemoteConfig.isAdRewardEnabled();
            subscriptionOfferText = AppPreferences.RemoteConfig.getSubscription7DaysOfferText();
            subscriptionOfferTitle = AppPreferences.RemoteConfig.getSubscription7DaysOfferTitle();
            mainFabsV2Enabled = AppPreferences.RemoteConfig.isMainFabsV2Enabled();
            rateBannerEnabled = AppPreferences.RemoteConfig.isRateBannerEnabled();
            rateBannerSlot = AppPreferences.RemoteConfig.getRateBannerSlot();
            subscriptionEnabled = AppPreferences.RemoteConfig.isSubscriptionEnabled();
            myCourseAkuLabelEnabled = AppPreferences.RemoteConfig.isMyCourseAkuLabelEnabled();
            subscriptionOfferFrequencyDays = AppPreferences.RemoteConfig.getSubscription7DaysFrequency();
            trialRewardAdsEnabled = AppPreferences.RemoteConfig.isTrialRewardsAds();
            AppPreferences.RemoteConfig.getPremiumButtonVersion();
            premiumBannerMyCourseTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleMyCourse();
            premiumBannerSingleCourseTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleCourse();
            premiumBannerCoursesProTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleProCourse();
            premiumBannerProfileTitle = AppPreferences.RemoteConfig.getPremiumBannerTitleProfile();
            premiumBannerOpenCheckout = AppPreferences.RemoteConfig.isPremiumBannerOpenCheckout();

            widgetContinueLearning = AppPreferences.RemoteConfig.getWidgetContinueLearning();

            paymentMode = AppPreferences.RemoteConfig.getPaymentMode();
        } else {
            remoteConfig.getBoolean("PURCHASE_discount_label_enabled");
            // Firebase returns its static defaults (false, 0 or an empty string) for keys with no
            // value, so fields set from it here are never null.
            rateDaysCount = remoteConfig.getLong("BANNER_rate_days_count");
            remoteConfig.getBoolean("PURCHASE_open_payment_on_click");
            defaultLearningMode = remoteConfig.getLong("QUIZ_default_learning_mode");

            leadMagnetMode = remoteConfig.getLong("LEAD_MAGNET_mode");
            leadMagnetUrl = remoteConfig.getString("LEAD_MAGNET_url");
            leadMagnetText = remoteConfig.getString("LEAD_MAGNET_text");

            remoteConfig.getLong("PREMIUM_tab_icon");
            remoteConfig.getBoolean("SIMPLIFIED_CHECHOUT_mini_vocapp");
            adInterstitialEnabled = remoteConfig.getBoolean("AD_INTERSTITIAL_enabled");
            adRewardEnabled = remoteConfig.getBoolean("AD_REWARD_enabled");
            subscriptionOfferText = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_text");
            subscriptionOfferTitle = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_title");
            mainFabsV2Enabled = remoteConfig.getBoolean("MAIN_FABS_V2_enabled");
            rateBannerEnabled = remoteConfig.getBoolean("RATE_BANNER_enabled");
            rateBannerSlot = remoteConfig.getLong("RATE_BANNER_slot");
            subscriptionEnabled = remoteConfig.getBoolean("SUBSCRIPTION_enabled");
            myCourseAkuLabelEnabled = remoteConfig.getBoolean("MY_COURSE_aku_label_enabled");
            subscriptionOfferFrequencyDays = remoteConfig.getLong("SUBSCRIPTION_7_DAYS_OFFER_frequency_days");
            trialRewardAdsEnabled = remoteConfig.getBoolean("TRIAL_REWARD_ADS_enabled");
            remoteConfig.getLong("PREMIUM_BUTTON_MODE_enabled");
            premiumBannerMyCourseTitle = remoteConfig.getString("PREMIUM_BANNER_MY_COURSE_title");
            premiumBannerSingleCourseTitle = remoteConfig.getString("PREMIUM_BANNER_SINGLE_COURSE_title");
            premiumBannerCoursesProTitle = remoteConfig.getString("PREMIUM_BANNER_COURSES_PRO_title");
            premiumBannerProfileTitle = remoteConfig.getString("PREMIUM_BANNER_PROFILE_title");
            premiumBannerOpenCheckout = remoteConfig.getBoolean("PREMIUM_BANNER_open_checkout");

            widgetContinueLearning = remoteConfig.getLong("WIDGET_continue_learning");

            paymentMode = remoteConfig.getLong("PAYMENT_mode");
        }
        remoteConfig.getString("WIDGET_frequency");

        guestEnabled = remoteConfig.getBoolean("GUEST_enabled");

        tutorialEnabled = remoteConfig.getBoolean("TUTORIAL_enabled");
        autoRegistrationEnabled = remoteConfig.getBoolean("AUTO_REGISTRATION_enabled");

        subscriptionOfferButton = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_button");
        remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_info");
        subscriptionOfferType = remoteConfig.getString("SUBSCRIPTION_7_DAYS_OFFER_type");
        remoteConfig.getBoolean("SUBSCRIPTION_7_DAYS_OFFER_hardcoded_values");
        subscriptionOfferMaxRejections = remoteConfig.getLong("SUBSCRIPTION_7_DAYS_OFFER_max_rejections");
        subscriptionOfferEnabled = remoteConfig.getBoolean("SUBSCRIPTION_7_DAYS_OFFER_enabled");

        promoText = remoteConfig.getString("PROMO_text");
        promoDate = remoteConfig.getLong("PROMO_date");

        widgetEnabled = remoteConfig.getBoolean("WIDGET_enabled");
        widgetAdEnabled = remoteConfig.getBoolean("WIDGET_ad_enabled");
        widgetCardEnabled = remoteConfig.getBoolean("WIDGET_card_enabled");

        widgetTroubleshootingUrl = remoteConfig.getString("WIDGET_troubleshooting_url");

        // Turns the widget on when the remote flag is true, no widget choice is stored yet, the
        // device is not MIUI and it runs Android 9 (API 28) or lower. This code never turns the
        // widget off.
        if (widgetEnabled
                && !AppPreferences.isWidgetTurnOnStored(MilerioApplication.getInstance())
                && !UiHelper.isMiui() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            AppPreferences.setWidgetTurnOn(MilerioApplication.getInstance(), true);
        }

        splashType = remoteConfig.getLong("SPLASH_type");

        // Expects a JSON array of integers, so "[12,40]" gives [12, 40]. An empty string makes
        // Gson return null and the previous list is kept; malformed JSON throws from Gson and is
        // not caught here.
        String promoMegapackId = remoteConfig.getString("PROMO_megapack_id");
        if (promoMegapackId != null) {
            Gson gson = new Gson();
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<Integer>>() {
            }.getType();
            List<Integer> tmp = gson.fromJson(promoMegapackId, type);
            if (tmp != null) {
                megapackIds = tmp;
            }
        }

        // Sets the auto preference only when the remote flag is true and no choice is stored, so a
        // remote false never changes it.
        autoNightModeEnabled = remoteConfig.getBoolean("AUTO_NIGHT_MODE_enabled");
        if (autoNightModeEnabled && !AppPreferences.hasNightModeAuto(MilerioApplication.getInstance())) {
            AppPreferences.setNightModeAuto(MilerioApplication.getInstance(), autoNightModeEnabled);
        }
    }

    public static RemoteConfigManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new RemoteConfigManager();
        }
        return sharedInstance;
    }

    /**
     * The constructor is public, so direct construction gives a separate instance outside the
     * singleton.
     */
    public RemoteConfigManager() {
        // Fields not set in this branch keep Java defaults: null for boxed types and 0 for
        // primitive longs.
        if (AppEnvironment.isRemoteConfigDisabled()) {
            splashType = 0L;

            rateDaysCount = 2L;

            widgetEnabled = false;

            widgetAdEnabled = false;
            widgetCardEnabled = false;

            defaultLearningMode = 0L;

            leadMagnetMode = 0L;

            adInterstitialEnabled = false;
            adRewardEnabled = false;

            mainFabsV2Enabled = true;

            rateBannerEnabled = false;

            autoRegistrationEnabled = false;

            tutorialEnabled = true;
            subscriptionEnabled = false;
            guestEnabled = false;
            myCourseAkuLabelEnabled = true;

            trialRewardAdsEnabled = false;
            autoNightModeEnabled = true;

            premiumBannerMyCourseTitle = "";
            premiumBannerSingleCourseTitle = "";
            premiumBannerCoursesProTitle = "";
            premiumBannerProfileTitle = "";
            premiumBannerOpenCheckout = false;

            subscriptionOfferMaxRejections = 0;

        } else {
            // Reads whatever values Firebase has activated so far, without fetching.
            applyRemoteValues(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance());
        }
    }

    public Long getSplashType() {
        return splashType;
    }

    public String getSubscriptionOfferButton() {
        return subscriptionOfferButton;
    }

    public Boolean getSubscriptionOfferEnabled() {
        return subscriptionOfferEnabled;
    }

    /**
     * Primitive field; it is 0 in disabled mode because the constructor does not set it.
     */
    public long getSubscriptionOfferFrequencyDays() {
        return subscriptionOfferFrequencyDays;
    }

    /**
     * The text comes from the app's string resources, not from remote config.
     */
    public String getSubscriptionOfferInfo(Context context) {
        return context.getString(R.string.subscription_7_days_offer_info);
    }

    public long getSubscriptionOfferMaxRejections() {
        return subscriptionOfferMaxRejections;
    }

    public String getSubscriptionOfferText() {
        return subscriptionOfferText;
    }

    public String getSubscriptionOfferTitle() {
        return subscriptionOfferTitle;
    }

    /**
     * Maps the offer type to an ISO 8601 duration: "year" gives "P1Y", and "month" or any other
     * text gives "P1M".
     */
    public String getSubscriptionOfferPeriod() {
        if (LocalizedText.isNotEmpty(subscriptionOfferType)) {
            if (subscriptionOfferType.equals("month")) {
                return "P1M";
            } else if (subscriptionOfferType.equals("year")) {
                return "P1Y";
            }
        }
        return "P1M";
    }

    public Boolean getSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    /**
     * Unlike getSubscriptionEnabled, this never returns null; a null flag counts as false.
     */
    public boolean isSubscriptionEnabled() {
        return Boolean.TRUE.equals(subscriptionEnabled);
    }

    /**
     * Returns the tutorial flag, or false when it is null.
     */
    public boolean isFlagCheckEnabled() {
        return Boolean.TRUE.equals(tutorialEnabled);
    }

    /**
     * Returns the trial reward ads flag, or false when it is null.
     */
    public boolean isFinishedFirstRound() {
        return Boolean.TRUE.equals(trialRewardAdsEnabled);
    }

    public Boolean getTrialRewardAdsEnabled() {
        return trialRewardAdsEnabled;
    }

    public Boolean getTutorialEnabled() {
        return tutorialEnabled;
    }

    public Boolean getWidgetAdEnabled() {
        return widgetAdEnabled;
    }

    public Boolean getWidgetCardEnabled() {
        return widgetCardEnabled;
    }

    public Long getWidgetContinueLearning() {
        return widgetContinueLearning;
    }

    public String getWidgetTroubleshootingUrl() {
        return widgetTroubleshootingUrl;
    }

    /**
     * In disabled mode the callback fires at once without touching Firebase. Otherwise the minimum
     * fetch interval is set to zero. The callback then fires on both outcomes: after activation on
     * success, and directly on failure.
     */
    public void fetch(FetchCallback fetchCallback) {
        if (AppEnvironment.isRemoteConfigDisabled()) {
            fetchCallback.onComplete();
        } else {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build());
            // Uses 0 seconds (no caching) when the settings in effect report a zero minimum
            // interval, else 3600 seconds. setConfigSettingsAsync is asynchronous, so the setting
            // read here may still be the earlier one.
            long cacheExpiration = remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() == 0 ? 0 : 3600;
            remoteConfig.fetch(cacheExpiration)
                    .addOnFailureListener(e -> logFetchError(e))
                    .addOnCompleteListener(task -> onFetchComplete(remoteConfig, fetchCallback, task));
        }
    }

    /**
     * Gets no result or error, only a signal that the fetch flow has finished.
     */
    public interface FetchCallback {
        void onComplete();
    }

    public Boolean getAdInterstitialEnabled() {
        return adInterstitialEnabled;
    }

    public Boolean getAdRewardEnabled() {
        return adRewardEnabled;
    }

    public Boolean getAutoRegistrationEnabled() {
        return autoRegistrationEnabled;
    }

    public Long getRateDaysCount() {
        return rateDaysCount;
    }

    public Boolean getGuestEnabled() {
        return guestEnabled;
    }

    public long getLeadMagnetMode() {
        return leadMagnetMode;
    }

    public String getLeadMagnetText() {
        return leadMagnetText;
    }

    public String getLeadMagnetUrl() {
        return leadMagnetUrl;
    }

    public Boolean getMainFabsV2Enabled() {
        return mainFabsV2Enabled;
    }

    public Boolean getMyCourseAkuLabelEnabled() {
        return myCourseAkuLabelEnabled;
    }

    /**
     * Boxes the primitive field, so it is never null; it is 0 when unset.
     */
    public Long getPaymentMode() {
        return paymentMode;
    }

    public String getPremiumBannerSingleCourseTitle() {
        return premiumBannerSingleCourseTitle;
    }

    public String getPremiumBannerMyCourseTitle() {
        return premiumBannerMyCourseTitle;
    }

    public Boolean getPremiumBannerOpenCheckout() {
        return premiumBannerOpenCheckout;
    }

    public String getPremiumBannerCoursesProTitle() {
        return premiumBannerCoursesProTitle;
    }

    public String getPremiumBannerProfileTitle() {
        return premiumBannerProfileTitle;
    }

    /**
     * PROMO_date is read as seconds since the epoch and multiplied by 1000 for milliseconds, so 90
     * becomes 90000 ms. An unset 0 gives the epoch itself.
     */
    public Date getPromoDate() {
        return new Date(promoDate * 1000);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getMegapackIds() {
        return megapackIds;
    }

    public String getPromoText() {
        return promoText;
    }

    public Long getDefaultLearningMode() {
        return defaultLearningMode;
    }

    public Boolean getRateBannerEnabled() {
        return rateBannerEnabled;
    }

    /**
     * Primitive field; it is 0 in disabled mode because the constructor does not set it.
     */
    public long getRateBannerSlot() {
        return rateBannerSlot;
    }
}
