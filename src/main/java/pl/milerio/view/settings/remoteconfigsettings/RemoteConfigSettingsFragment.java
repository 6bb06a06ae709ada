/*
 * A developer screen for overriding remote configuration values, built from the
 * remote_config_settings XML. ButterKnife fills the key fields in onCreateView. onViewCreated then
 * uses those keys to look up each preference, set its summary label and attach a listener. Many
 * listeners call RemoteConfigManager.reset(), some copy the new value into
 * AppPreferences.RemoteConfig first, and others only show a toast asking for an app restart.
 * NumberPickerPreference entries are routed to a custom dialog in onDisplayPreferenceDialog.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import app.prefdialog.NumberPickerPreferenceDialog;

import app.helpers.ToastUtils;

import pl.milerio.preference.NumberPickerPreference;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.promo.SubscriptionOfferActivity;

public class RemoteConfigSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Each field holds a preference key read from string resources, so code and XML share one key.
     * The fields stay package-private and are not assigned here because the binding class in this
     * package writes them when ButterKnife.bind runs.
     */
    @BindString(R.string.pref_remote_config_mock_enabled)
    String mockEnabled;
    @BindString(R.string.pref_remote_config_learning_plan_enabled)
    String prefLearningPlanEnabled;
    @BindString(R.string.pref_remote_config_purchase_badge)
    String prefRemoteConfigPurchaseBadge;
    @BindString(R.string.pref_remote_config_rate_banner)
    String prefRemoteConfigRateBanner;
    @BindString(R.string.pref_remote_config_purchase_open_payment_on_click)
    String prefRemoteConfigPurchaseOpenPaymentOnClick;
    @BindString(R.string.pref_remote_config_lead_magnet_text)
    String prefRemoteConfigLeadMagnetText;
    @BindString(R.string.pref_remote_config_lead_magnet_mode)
    String prefRemoteConfigLeadMagnetMode;
    @BindString(R.string.pref_remote_config_lead_magnet_url)
    String prefRemoteConfigLeadMagnetUrl;
    @BindString(R.string.pref_remote_config_quiz_default_mode)
    String prefRemoteConfigQuizDefaultMode;
    @BindString(R.string.pref_remote_config_premium_tab_icon)
    String prefRemoteConfigPremiumTabIcon;
    @BindString(R.string.pref_remote_config_simplified_checkout_vocapp_mini)
    String prefRemoteConfigSimplifiedCheckoutVocappMini;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_text)
    String prefRemoteConfigSubscription7DaysOfferText;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_title)
    String prefRemoteConfigSubscription7DaysOfferTitle;
    @BindString(R.string.pref_remote_config_subscription_7_days_offer_open)
    String prefRemoteConfigSubscription7DaysOfferOpen;
    @BindString(R.string.pref_remote_config_subscription_7_days_frequency)
    String prefRemoteConfigSubscription7DaysFrequency;
    @BindString(R.string.pref_remote_config_main_fabs_v2_enabled)
    String prefRemoteConfigMainFabsV2Enabled;
    @BindString(R.string.pref_remote_config_rate_banner_enabled)
    String prefRemoteConfigRateBannerEnabled;
    @BindString(R.string.pref_remote_config_rate_banner_slot)
    String prefRemoteConfigRateBannerSlot;
    @BindString(R.string.pref_remote_config_subscription_enabled)
    String prefRemoteConfigSubscriptionEnabled;
    @BindString(R.string.pref_remote_config_my_course_aku_label_enabled)
    String prefRemoteConfigMyCourseAkuLabeLEnabled;
    @BindString(R.string.pref_remote_config_ad_interstitial_enabled)
    String prefRemoteConfigAdInterstitialEnabled;
    @BindString(R.string.pref_remote_config_ad_reward_enabled)
    String prefRemoteConfigAdRewardEnabled;
    @BindString(R.string.pref_remote_trial_rewards_ads)
    String prefRemoteTrialRewardsAds;
    @BindString(R.string.pref_remote_premium_button_version)
    String prefRemotePremiumButtonVersion;
    @BindString(R.string.pref_remote_config_widget_continue_learning)
    String prefRemoteConfigWidgetContinueLearning;
    @BindString(R.string.pref_remote_premium_banner_title_course)
    String prefRemotePremiumBannerTitleCourse;
    @BindString(R.string.pref_remote_premium_banner_title_my_course)
    String prefRemotePremiumBannerTitleMyCourse;
    @BindString(R.string.pref_remote_premium_banner_title_pro_course)
    String prefRemotePremiumBannerTitleProCourses;
    @BindString(R.string.pref_remote_premium_banner_title_profile)
    String prefRemotePremiumBannerTitleProfile;
    @BindString(R.string.pref_remote_premium_banner_open_checkout)
    String prefRemotePremiumBannerTitleOpenCheckout;


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the preference hierarchy. Every key used in onViewCreated must be declared in
        // this XML resource.
        addPreferencesFromResource(R.xml.remote_config_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, after the view exists and before onViewCreated, because
        // onViewCreated passes these key fields to findPreference; without it every key would
        // still be null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Number pickers have no built-in dialog, so this opens a NumberPickerPreferenceDialog
        // keyed by the preference key. Other preferences go to the base class, which handles the
        // standard dialog types.
        if (preference instanceof NumberPickerPreference) {
            final NumberPickerPreferenceDialog dialog = NumberPickerPreferenceDialog.newInstance(preference.getKey());
            // The target fragment lets the dialog reach back to this fragment to find the
            // preference by its key and apply the picked value.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "NUMBER_PICKER_DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }


    /**
     * One click listener shared by the toggle-style entries below. It is created with the instance
     * but captures nothing, since onRefreshClick is static; returning true marks the click as
     * handled.
     */
    Preference.OnPreferenceClickListener clickListener = RemoteConfigSettingsFragment::onRefreshClick;

    /**
     * Each call returns a fresh listener that only shows the restart toast and accepts the change.
     */
    private Preference.OnPreferenceChangeListener createChangeListener() {
        return this::onRestartNeededChange;
    }

    /**
     * Returning true lets the preference store newValue; the toast is the only other effect.
     */
    private boolean onRestartNeededChange(Preference preference, Object newValue) {
        ToastUtils.showToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), Toast.LENGTH_SHORT);
        return true;
    }

    /**
     * A checkable preference updates its own stored state before its click listener is called, so
     * the new state is already saved when reset() runs here.
     */
    private static boolean onRefreshClick(Preference preference) {
        RemoteConfigManager.reset();
        return true;
    }

    private static boolean onRateDaysChange(Preference preference, Object newValue) {
        // newValue must be an Integer, or this cast throws ClassCastException before anything is
        // stored. The count is written before reset() is called, so the reset happens with the new
        // count already saved.
        AppPreferences.RemoteConfig.setRateBannerCount((Integer) newValue);
        RemoteConfigManager.reset();
        return true;
    }

    private static boolean onQuizModeChange(Preference preference, Object newValue) {
        // newValue is not used here; the preference stores it itself once true is returned.
        RemoteConfigManager.reset();
        return true;
    }

    private boolean onPremiumTabIconChange(Preference preference, Object newValue) {
        // Combines the reset with the restart toast; the toast is shown through getActivity(), the
        // hosting activity while the fragment is attached.
        RemoteConfigManager.reset();
        ToastUtils.showToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), Toast.LENGTH_SHORT);
        return true;
    }

    private static boolean onOfferTextChange(Preference preference, Object newValue) {
        // The text goes to AppPreferences.RemoteConfig and also, through the true return, to this
        // preference's own key. The summary echoes it, so "Save now" becomes
        // "SUBSCRIPTION_7_DAYS_OFFER_text Save now". toString() throws NullPointerException if
        // newValue is null.
        AppPreferences.RemoteConfig.setSubscriptionOfferText(newValue.toString());
        preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_text " + newValue.toString());
        RemoteConfigManager.reset();
        return true;
    }

    private static boolean onOfferTitleChange(Preference preference, Object newValue) {
        // Same flow as the offer text: the title is stored in AppPreferences.RemoteConfig, echoed
        // after the "SUBSCRIPTION_7_DAYS_OFFER_title " prefix, then reset.
        AppPreferences.RemoteConfig.setSubscriptionOfferTitle(newValue.toString());
        preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_title " + newValue.toString());
        RemoteConfigManager.reset();
        return true;
    }

    private static boolean onOfferFrequencyChange(Preference preference, Object newValue) {

        // Only the summary and the reset happen here; the new frequency reaches storage through
        // the preference itself when true is returned. For example, 7 shows
        // "SUBSCRIPTION_7_DAYS_OFFER_frequency_days 7".
        preference.setSummary("SUBSCRIPTION_7_DAYS_OFFER_frequency_days " + newValue.toString());
        RemoteConfigManager.reset();
        return true;
    }

    private boolean onOfferOpenClick(Preference preference) {

        // Launches the offer screen through its intent builder with the fragment's context;
        // nothing is stored or reset.
        startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(getContext()));
        return true;
    }

    private boolean onRateBannerSlotChange(Preference preference, Object newValue) {
        // Unlike most handlers, this one does not call reset(). It warns about the restart and
        // echoes the slot, so 2 shows "RATE_BANNER_slot 2".
        ToastUtils.showToast(getActivity(), getString(R.string.remote_configs_settings_restart_app_needed_msg), Toast.LENGTH_SHORT);
        preference.setSummary("RATE_BANNER_slot " + newValue.toString());
        return true;
    }

    private static boolean onPremiumBannerTitleChange(Preference preference, Object newValue) {
        // newValue is unused; only the reset is done here, and the preference keeps the value
        // itself.
        RemoteConfigManager.reset();
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Each findPreference below needs its key to exist in remote_config_settings; otherwise it
        // returns null and the chained call throws NullPointerException. Summaries that read
        // AppPreferences.RemoteConfig here show the value stored at view creation.
        super.onViewCreated(view, savedInstanceState);
        // The mock entry gets only the shared reset listener and no summary.
        findPreference(mockEnabled).setOnPreferenceClickListener(clickListener);
        findPreference(prefLearningPlanEnabled).setOnPreferenceClickListener(clickListener);
        findPreference(prefLearningPlanEnabled).setSummary("LEARNING_PLAN_enabled");
        findPreference(prefRemoteConfigPurchaseBadge).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigPurchaseBadge).setSummary("PURCHASE_discount_label_enabled");
        findPreference(prefRemoteConfigPurchaseOpenPaymentOnClick).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigPurchaseOpenPaymentOnClick).setSummary("PURCHASE_open_payment_on_click");
        findPreference(prefRemoteConfigSimplifiedCheckoutVocappMini).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigSimplifiedCheckoutVocappMini).setSummary("SIMPLIFIED_CHECHOUT_mini_vocapp");
        findPreference(prefRemoteConfigMainFabsV2Enabled).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigMainFabsV2Enabled).setSummary("MAIN_FABS_V2_enabled");
        findPreference(prefRemoteConfigSubscriptionEnabled).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigSubscriptionEnabled).setSummary("SUBSCRIPTION_enabled");
        findPreference(prefRemoteConfigMyCourseAkuLabeLEnabled).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemoteConfigMyCourseAkuLabeLEnabled).setSummary("MY_COURSE_aku_label_enabled");
        // The summary is built from the stored count, so a count of 3 shows
        // "BANNER_rate_days_count 3".
        findPreference(prefRemoteConfigRateBanner).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onRateDaysChange);
        findPreference(prefRemoteConfigRateBanner).setSummary("BANNER_rate_days_count " + AppPreferences.RemoteConfig.getRateBannerCount());
        findPreference(prefRemoteConfigQuizDefaultMode).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onQuizModeChange);
        findPreference(prefRemoteConfigQuizDefaultMode).setSummary("QUIZ_default_learning_mode");
        findPreference(prefRemoteConfigPremiumTabIcon).setOnPreferenceChangeListener(this::onPremiumTabIconChange);
        findPreference(prefRemoteConfigPremiumTabIcon).setSummary("PREMIUM_tab_icon");
        findPreference(prefRemoteConfigLeadMagnetUrl).setSummary(AppPreferences.RemoteConfig.getLeadMagnetUrl());
        findPreference(prefRemoteConfigLeadMagnetUrl).setSummary("LEAD_MAGNET_url");
        findPreference(prefRemoteConfigLeadMagnetText).setSummary(AppPreferences.RemoteConfig.getLeadMagnetText());
        findPreference(prefRemoteConfigLeadMagnetText).setSummary("LEAD_MAGNET_text");
        // The summary is set before the listener is attached; onOfferTextChange then rewrites it
        // from each new text.
        findPreference(prefRemoteConfigSubscription7DaysOfferText).setSummary("SUBSCRIPTION_7_DAYS_OFFER_text " + AppPreferences.RemoteConfig.getSubscription7DaysOfferText());
        findPreference(prefRemoteConfigSubscription7DaysOfferText).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onOfferTextChange);
        findPreference(prefRemoteConfigSubscription7DaysOfferTitle).setSummary("SUBSCRIPTION_7_DAYS_OFFER_title " + AppPreferences.RemoteConfig.getSubscription7DaysOfferTitle());
        findPreference(prefRemoteConfigSubscription7DaysOfferTitle).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onOfferTitleChange);
        findPreference(prefRemoteConfigSubscription7DaysFrequency).setSummary("SUBSCRIPTION_7_DAYS_OFFER_frequency_days " + AppPreferences.RemoteConfig.getSubscription7DaysFrequency());
        findPreference(prefRemoteConfigSubscription7DaysFrequency).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onOfferFrequencyChange);
        findPreference(prefRemoteConfigSubscription7DaysOfferOpen).setOnPreferenceClickListener(this::onOfferOpenClick);
        // createChangeListener gives each of these entries its own listener instance, all with the
        // same toast-only behaviour.
        findPreference(prefRemoteConfigRateBannerEnabled).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemoteConfigRateBannerEnabled).setSummary("RATE_BANNER_enabled");
        // The slot is read as a long and turned into text, so 2 shows "RATE_BANNER_slot 2";
        // onRateBannerSlotChange later rewrites it from newValue.
        findPreference(prefRemoteConfigRateBannerSlot).setSummary("RATE_BANNER_slot " + Long.toString(AppPreferences.RemoteConfig.getRateBannerSlot()));
        findPreference(prefRemoteConfigRateBannerSlot).setOnPreferenceChangeListener(this::onRateBannerSlotChange);
        // These entries get labels only and no listener here, so their changes are stored by the
        // preference without a reset or toast.
        findPreference(prefRemoteConfigAdInterstitialEnabled).setSummary("AD_INTERSTITIAL_enabled");
        findPreference(prefRemoteConfigAdRewardEnabled).setSummary("AD_REWARD_enabled");
        findPreference(prefRemoteConfigLeadMagnetMode).setSummary("LEAD_MAGNET_mode");
        findPreference(prefRemoteTrialRewardsAds).setSummary("TRIAL_REWARD_ADS_enabled");
        findPreference(prefRemoteTrialRewardsAds).setOnPreferenceClickListener(clickListener);
        findPreference(prefRemotePremiumButtonVersion).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemoteConfigWidgetContinueLearning).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemotePremiumBannerTitleCourse).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemotePremiumBannerTitleMyCourse).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemotePremiumBannerTitleProCourses).setOnPreferenceChangeListener(createChangeListener());
        findPreference(prefRemotePremiumBannerTitleProfile).setOnPreferenceChangeListener(createChangeListener());
        // The other banner title entries only show the restart toast; the open-checkout entry
        // resets RemoteConfigManager instead.
        findPreference(prefRemotePremiumBannerTitleOpenCheckout).setOnPreferenceChangeListener(RemoteConfigSettingsFragment::onPremiumBannerTitleChange);
    }
}
