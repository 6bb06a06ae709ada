/*
 * Sends analytics from static methods to several sinks: Google Analytics hits through the
 * application's Tracker, Firebase Analytics events and user properties, Crashlytics, the Tag
 * Manager data layer, and the preference helper's logEvent. Most methods first consult
 * isTrackingEnabled, which turns them off in debug mode or on a test device, while the language,
 * notification-token and premium-status properties only skip debug mode. Generic events fan out
 * through trackEventWithValue or trackEventWithText into three private senders. One-shot tracking
 * relies on flags in UserSettings and AppPreferences that each method clears after sending.
 */
package pl.milerio.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.helpers.AppEnvironment;
import app.helpers.UiHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;

public final class AnalyticsTracker {
    /**
     * Tag used by the verbose Log calls in trackFirstLogin.
     */
    private static final String LOG_TAG = "j";

    /**
     * Pushes the user's token UUID under "userID" into the Tag Manager data layer, so tags can
     * read it; nothing is pushed when tracking is disabled.
     */
    public static void pushUserIdToTagManager(Context context) {
        if (!isTrackingEnabled()) return;

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        TagManager tagManager = TagManager.getInstance(context);
        DataLayer dataLayer = tagManager.getDataLayer();
        dataLayer.push("userID", userSettings.getUserTokenUuid());
    }

    /**
     * Sets the "user_ram" property only while the UserSettings flag is unset, and marks the flag
     * right after, so later calls do nothing. There is no isTrackingEnabled check, so this also
     * runs in debug mode and on test devices.
     */
    public static void trackRamSize() {
        if (!MilerioApplication.getInstance().getUserSettings().hasSentRamToFirebase()) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("user_ram", String.valueOf(UiHelper.getTotalMemoryMb(MilerioApplication.getInstance())));
            MilerioApplication.getInstance().getUserSettings().markSentRamToFirebase();
        }
    }

    /**
     * Same once-only pattern as trackRamSize, for "user_uuid" with its own flag.
     */
    public static void trackUserUuid() {
        if (!MilerioApplication.getInstance().getUserSettings().hasSentUuidToFirebase()) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("user_uuid", MilerioApplication.getInstance().getUserSettings().getUserTokenUuid());
            MilerioApplication.getInstance().getUserSettings().markSentUuidToFirebase();
        }
    }

    /**
     * Sends a fixed numeric literal as a string on every call, with no once-only flag and no
     * tracking check.
     */
    public static void trackVersionCode() {
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("version_code", String.valueOf(50000053));
    }

    /**
     * The single gate that most senders check first; false in debug mode or on a test device.
     */
    public static boolean isTrackingEnabled() {
        return !AppEnvironment.isDebugMode() && !AppEnvironment.isTestDevice();
    }

    /**
     * Sends one event to three sinks in this order: a GA event hit, a Firebase event named
     * actionCode with an integer "VALUE", and a preference-helper event keyed by the category
     * label. A null value sends the Firebase event with an empty bundle.
     */
    public static void trackEventWithValue(TrackingCategory category, TrackingAction action, String label, String actionCode, Integer value) {
        if (!isTrackingEnabled()) return;

        sendGoogleAnalyticsHit(category, action, label);
        logFirebaseEvent(actionCode, value, null);
        logActionEvent(category, action, label, value, null);

    }

    /**
     * Text variant: Firebase gets the string under "TEXT_VALUE", while the preference-helper
     * bundle stores it under "VALUE".
     */
    public static void trackEventWithText(TrackingCategory category, TrackingAction action, String label, String actionCode, String value) {
        if (!isTrackingEnabled()) return;

        sendGoogleAnalyticsHit(category, action, label);
        logFirebaseEvent(actionCode, null, value);
        logActionEvent(category, action, label, null, value);
    }

    public static void trackEvent(TrackingCategory category, TrackingAction action, String label, String actionCode, Integer value) {
        trackEventWithValue(category, action, label, actionCode, value);
    }

    /**
     * Shortcut that always uses CLICK and no value; its arguments run category, actionCode, label,
     * unlike the order of the longer overload.
     */
    public static void trackEvent(TrackingCategory category, String actionCode, String label) {
        trackEventWithValue(category, TrackingAction.CLICK, label, actionCode, null);
    }

    public static void logEvent(TrackingCategory category, TrackingAction action, String label, String actionCode, String value) {
        trackEventWithText(category, action, label, actionCode, value);
    }

    public static void logException(Exception e) {
        recordException(e);
    }

    public static void trackScreen(String name) {
        trackScreenView(name);
    }

    /**
     * Runs the once-only first-open check against the application instance.
     */
    public static void trackSessionStart() {
        trackFirstOpen(MilerioApplication.getInstance());
    }

    /**
     * Sets the three device and user properties; only the version code is re-sent each time, the
     * other two stop once their flags are marked.
     */
    public static void trackUserProperties() {
        trackRamSize();
        trackUserUuid();
        trackVersionCode();
    }

    public static void trackAppSettings() {
        pushUserIdToTagManager(MilerioApplication.getInstance());
    }

    /**
     * Unlike trackEventWithValue, this writes "ACTION" and "LABEL" into the caller's own data
     * bundle. The same changed bundle then goes to the preference helper, keyed by the category
     * label, and to Firebase under eventName. data must be non-null.
     */
    public static void trackFirebaseEvent(TrackingCategory category, TrackingAction action, String label, Bundle data, String eventName) {
        if (!isTrackingEnabled()) return;

        Tracker googleTracker = MilerioApplication.getInstance().getTracker();
        googleTracker.send(new HitBuilders.EventBuilder().setCategory(category.getLabel()).setAction(action.getLabel()).setLabel(label).build());

        data.putString("ACTION", action.getLabel());
        data.putString("LABEL", label);

        logEventBundle(category.getLabel(), data);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).logEvent(eventName, data);
    }

    public static void recordException(Exception e) {
        if (!isTrackingEnabled()) return;

        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Runs once: whichever branch is taken, the first-open flag is cleared afterwards. When
     * hasAppVersionToCheck is true, the bounce-rate "Open" event is not sent and the first-login
     * flag is cleared instead, so a later trackFirstLogin takes its already-tracked branch.
     */
    public static void trackFirstOpen(Context context) {
        if (!isTrackingEnabled()) return;

        if (AppPreferences.isFirstOpen(context)) {
            if (AppPreferences.hasAppVersionToCheck(context)) {
                AppPreferences.setFirstLogin(false, context);
            } else {
                trackEventWithValue(TrackingCategory.BOUNCE_RATE, TrackingAction.SHOW, "Open", "bounce_rate_v2_show_open", null);
            }
            AppPreferences.setFirstOpen(false, context);
        }
    }

    public static void trackFirstLogin(Context context, String buttonName, String eventName, boolean isRegister) {
        if (!isTrackingEnabled()) return;

        if (AppPreferences.isFirstLogin(context)) {
            // Counts as a registration when isRegister is set or the label is exactly
            // "Register:www"; buttonName must be non-null for equals.
            if (isRegister || buttonName.equals("Register:www")) {
                trackEventWithValue(TrackingCategory.BOUNCE_RATE, TrackingAction.REGISTER, buttonName, eventName, null);
            } else {
                trackEventWithValue(TrackingCategory.BOUNCE_RATE, TrackingAction.LOGIN, buttonName, eventName, null);
            }
            // Sent on every first login or registration alike, together with the registration app
            // event below.
            trackEventWithValue(TrackingCategory.BOUNCE_RATE, TrackingAction.REGISTER, "Register:all", "bounce_rate_v2_register_register_all", null);
            trackAppEvent("fb_mobile_complete_registration");
            AppPreferences.setFirstLogin(false, context);
            Log.v(LOG_TAG, "Tracking first app login/register: " + buttonName);
        } else {
            // After the first time, only a SHOW event is sent, labelled "Register" or "Login".
            trackEventWithValue(TrackingCategory.BOUNCE_RATE, TrackingAction.SHOW, isRegister ? "Register" : "Login", eventName, null);
            Log.v(LOG_TAG, "First app login/register already tracked, current login method: " + buttonName);
        }
    }

    /**
     * Shrinks the language map until its encoded form fits in 36 characters, in three stages: drop
     * entries valued "A", then entries valued "B", then keep any 6 entries. Each stage runs only
     * if the previous result is still too long. The caller's map is copied, not modified. The last
     * stage does not re-check the length. Example: if the full encoding is 40 characters and
     * removing the "A" entries brings it to 30, the "B" entries stay and the 6-entry cut is
     * skipped.
     */
    public static void trackLearningLanguages(Map<String, String> languages) {
        if (AppEnvironment.isDebugMode()) return;

        Map<String, String> languagesMap = new HashMap<>(languages);
        String encoded = LanguageManager.encodeLanguageMap(languagesMap);
        if (encoded.length() > 36) {
            for (Iterator<Map.Entry<String, String>> it = languagesMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue().equals("A")) {
                    it.remove();
                }
            }
            encoded = LanguageManager.encodeLanguageMap(languagesMap);
        }
        if (encoded.length() > 36) {
            for (Iterator<Map.Entry<String, String>> it = languagesMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue().equals("B")) {
                    it.remove();
                }
            }
            encoded = LanguageManager.encodeLanguageMap(languagesMap);
        }
        if (encoded.length() > 36) {
            // Keep at most 6 languages
            Map<String, String> limitedMap = new HashMap<>();
            // Which 6 entries survive follows HashMap iteration order, not the order of the input
            // map.
            for (Map.Entry<String, String> language : languagesMap.entrySet()) {
                if (limitedMap.size() < 6) {
                    limitedMap.put(language.getKey(), language.getValue());
                }
            }
            encoded = LanguageManager.encodeLanguageMap(limitedMap);
        }

        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("learning_languages", encoded);
    }

    /**
     * Sends nothing when there is no premium model or it has no language.
     */
    public static void trackNativeLanguageFromPremium() {
        if (AppEnvironment.isDebugMode()) return;

        PremiumModel premium = MilerioApplication.getInstance().getUserSettings().getPremium();
        if (premium != null && premium.getLanguage() != null) {
            trackNativeLanguage(premium.getLanguage());
        }
    }

    public static void trackNativeLanguage(String language) {
        if (AppEnvironment.isDebugMode()) return;

        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("native_language", language);
    }

    public static void trackNotificationToken(String token) {
        if (AppEnvironment.isDebugMode()) return;

        // A null token is skipped rather than clearing the property.
        if (token != null) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("notification_token", token);
        }
    }

    /**
     * Sends a GA enhanced-ecommerce purchase as a screen view named "Transaction" and records the
     * purchase in the preference helper. It then adds a "top_buyer_bought" event when reported
     * total memory exceeds 3500. price serves as both the product price and the transaction
     * revenue.
     */
    public static void trackPurchase(Integer courseId, String courseName, String valueType, final double price, String transactionId, String currencyCode) {
        if (!isTrackingEnabled()) return;

        Product product = new Product();
        // Without a course id the product is sent with no id.
        if (courseId != null) {
            product.setId(String.valueOf(courseId));
        }
        product.setName(courseName);
        product.setCategory(valueType);
        product.setPrice(price);
        ProductAction action = new ProductAction("purchase");
        action.setTransactionId(transactionId);
        action.setTransactionRevenue(price);
        Tracker tracker = MilerioApplication.getInstance().getTracker();
        // setScreenName stays set on the shared Tracker, so later hits that do not set their own
        // screen name also carry "Transaction".
        tracker.setScreenName("Transaction");
        tracker.send(new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(action).build());

        // Currency.getInstance throws IllegalArgumentException unless currencyCode is a valid ISO
        // 4217 code.
        MilerioApplication.getInstance().getPreferenceHelper().logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode));

        if (UiHelper.getTotalMemoryMb(MilerioApplication.getInstance()) > 3500L) {
            trackEventWithValue(TrackingCategory.PURCHASE, TrackingAction.CLICK, "Top buyer bought", "top_buyer_bought", null);
        }
    }

    /**
     * Logs two Firebase events: a custom one named eventName with flat product fields, and the
     * standard "purchase" event with an items array and a currency. productId is unboxed by
     * putInt, so it must be non-null; jnId is added only when present.
     */
    public static void trackEcommercePurchase(String eventName, Integer productId, String productName, String productCategory, double value, String transactionId, String currencyCode, String jnId) {
        if (!isTrackingEnabled()) return;

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MilerioApplication.getInstance());

        Bundle b = new Bundle();
        b.putInt("productId", productId);
        b.putString("productName", productName);
        b.putString("productCategory", productCategory);
        b.putDouble("price", value);
        b.putString("transactionId", transactionId);
        if (jnId != null) {
            b.putString("jnId", jnId);
        }
        analytics.logEvent(eventName, b);

        Bundle params = new Bundle();
        Bundle item = new Bundle();
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productCategory);

        // The item bundle carries only name and category; the id goes on the outer params.
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{
                item
        });
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, productId);
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
        analytics.logEvent("purchase", params);
    }

    /**
     * Writes the premium state and the current time as user properties. Both dates use
     * yyyyMMddHHmm in UTC: twelve digits for year, month, day, hour and minute, with no
     * separators. With no premium model, all three premium properties are "0"; a null validTo
     * leaves premium_valid_to at "0".
     */
    public static void trackPremiumStatus(PremiumModel premium) {
        if (AppEnvironment.isDebugMode()) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);

        Calendar utcCal = Calendar.getInstance(timeZone);
        String lastLoginDate = sdf.format(utcCal.getTime());
        String premiumValidTo = "0";
        String premiumValid = "0";
        String premiumDrops = "0";
        if (premium != null) {
            premiumValid = premium.isValid() ? "1" : "0";
            if (premium.getValidTo() != null) {
                premiumValidTo = sdf.format(premium.getValidTo());
            }
            premiumDrops = String.valueOf(premium.getDrops());
        }

        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("premium_valid", premiumValid);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("premium_valid_to", premiumValidTo);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("drops", premiumDrops);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("last_login", lastLoginDate);

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        // The Firebase user id is the same token UUID that goes to Tag Manager.
        if (userSettings != null) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserId(MilerioApplication.getInstance().getUserSettings().getUserTokenUuid());
        }
    }

    public static void trackRegistration(String method, boolean newUser) {
        if (!isTrackingEnabled()) return;

        // Only new users produce the registration event, with method sent as
        // "fb_registration_method".
        if (newUser) {
            Bundle params = new Bundle();
            params.putString("fb_registration_method", method);
            logEventBundle("fb_mobile_complete_registration", params);
        }
    }

    public static void trackScreenView(String name) {
        if (!isTrackingEnabled()) return;

        // This check comes after the tracking gate, so a null name throws only when tracking is
        // enabled.
        if (name == null) {
            throw new IllegalArgumentException("Screen name can't be null");
        }
        Tracker tracker = MilerioApplication.getInstance().getTracker();
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle params = new Bundle();
        params.putString("fb_content", name);
        logEventBundle("fb_mobile_content_view", params);
    }

    public static void trackSearch(TrackingCategory trackingCategory, String actionCode, String keyword) {
        if (!isTrackingEnabled()) return;

        // The keyword is sent as both the GA label and the text value, then again as
        // "fb_search_string".
        trackEventWithText(trackingCategory, TrackingAction.CLICK, keyword, actionCode, keyword);
        Bundle params = new Bundle();
        params.putString("fb_search_string", keyword);
        logEventBundle("fb_mobile_search", params);
    }

    /**
     * An integer value wins over stringValue; with both null the bundle holds only ACTION and
     * LABEL.
     */
    private static void logActionEvent(TrackingCategory category, TrackingAction action, String label, Integer value, String stringValue) {
        Bundle data = new Bundle();
        data.putString("ACTION", action.getLabel());
        data.putString("LABEL", label);
        if (value != null) {
            data.putInt("VALUE", value);
        } else if (stringValue != null) {
            data.putString("VALUE", stringValue);
        }

        MilerioApplication.getInstance().getPreferenceHelper().logEvent(category.getLabel(), data);
    }

    /**
     * No tracking check here; the public callers check the gate before calling.
     */
    private static void logFirebaseEvent(String actionCode, Integer value, String stringValue) {
        FirebaseAnalytics faEvent = FirebaseAnalytics.getInstance(MilerioApplication.getInstance());
        Bundle params = new Bundle();
        if (value != null) {
            params.putInt("VALUE", value);
        } else if (stringValue != null) {
            params.putString("TEXT_VALUE", stringValue);
        }
        faEvent.logEvent(actionCode, params);
    }

    /**
     * Also has no tracking check of its own; callers check the gate first.
     */
    private static void sendGoogleAnalyticsHit(TrackingCategory category, TrackingAction action, String label) {
        Tracker googleTracker = MilerioApplication.getInstance().getTracker();
        googleTracker.send(new HitBuilders.EventBuilder().setCategory(category.getLabel()).setAction(action.getLabel()).setLabel(label).build());
    }

    /**
     * Forwards a bare event code with no parameters to the preference helper.
     */
    public static void trackAppEvent(String eventCode) {
        if (!isTrackingEnabled()) return;

        MilerioApplication.getInstance().getPreferenceHelper().logEvent(eventCode);
    }

    /**
     * Repeats the gate check, so every path through here stays silent when tracking is off.
     */
    private static void logEventBundle(String eventCode, Bundle params) {
        if (!isTrackingEnabled()) return;

        MilerioApplication.getInstance().getPreferenceHelper().logEvent(eventCode, params);
    }

    /**
     * Action labels become the GA action and the "ACTION" entry in the preference-helper and
     * trackFirebaseEvent bundles.
     */
    public enum TrackingAction {
        CLICK("Click"),
        SHOW("Show"),
        LEAVE("Leave"),
        CHOICE("Choice"),
        LOGIN("Login"),
        ERROR("Error"),
        REGISTER("Register");

        private final String label;

        TrackingAction(String actionLabel) {
            this.label = actionLabel;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Category labels become the GA category and the event code for the preference helper's
     * logEvent, sent exactly as written.
     */
    public enum TrackingCategory {
        COURSE("Course"),
        LESSON("Lesson"),
        FLASHCARD("Flashcard"),
        FLASHCARDS_LIST("Flashcards List"),
        PROFESSIONAL_COURSE("Professional Course"),
        PROFESSIONAL_FLASHCARDS("Professional Flashcards"),
        NAVIGATION_BAR("Main Tab Bar"),
        FIREBASE_NAVIGATION_BAR("main_tab_bar"),
        MEGAPACK("Megapack"),
        QUIZ("Learnbox"),
        WIDGET_QUIZ("Widget:Learnbox"),
        QUIZ_SUMMARY("Learnbox Summary"),
        WIDGET_QUIZ_SUMMARY("Widget:Learnbox Summary"),
        SEARCH("Search"),
        SEARCH_PRO("Search Pro"),
        INTRO("Intro"),
        NEW_LESSON("Create Lesson"),
        EDIT_LESSON("Edit Lesson"),
        PREMIUM("Premium"),
        BOUNCE_RATE("Bounce Rate v2"),
        SETTINGS("Settings"),
        NOTIFICATION("Notification"),
        LOGIN("Login"),
        INTRO_EXP("Intro_exp"),
        RATE("Rate"),
        RATE_BANNER("Rate banner"),
        SECTION_LABEL_SELLING_PAGE("section_label_selling_page"),
        HIRING("Hiring"),
        WIDGET_DIALOG("Widget Dialog"),
        REMOTE_CONFIG("Remote Config"),
        MINI_VOCAPP("Mini VocApp"),
        OPEN("Open"),
        SALES_SCREEN_CHECKOUT("Sales Screen Checkout"),
        PURCHASE("Purchase"),
        FAB_ADD("Fab add"),
        SMART_IMPORT("Smart import"),
        PREMIUM_RESTRICTION("No premium"),
        DICTIONARY("Dictionary"),
        MY_COURSES("My courses"),
        LEAD_MAGNET("Lead magnet"),
        WIDGET("WIDGET"),
        UNLOCK_PREMIUM("Unlock premium"),
        OFFER_7_DAYS("Offer 7 days"),
        PROSPECT("Prospect");

        private final String label;

        TrackingCategory(String labelName) {
            this.label = labelName;
        }

        public String getLabel() {
            return label;
        }
    }
}
