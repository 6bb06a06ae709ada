/*
 * Fills RemoteConfigSettingsFragment's key fields from string resources for ButterKnife's bind
 * call. Each string field of the fragment is assigned once, in the context constructor. Nothing
 * else is bound, so there are no views or listeners to hold and unbind has nothing to release. The
 * class must share the fragment's package because it writes the package-private fields directly.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class RemoteConfigSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Used when binding against a view: it takes the view's context and delegates, so both
   * constructors set the same fields.
   */
  @Deprecated
  @UiThread
  public RemoteConfigSettingsFragment_ViewBinding(RemoteConfigSettingsFragment target, View source) {
    this(target, source.getContext());
  }

  /**
   * Takes a Context rather than a view, since looking up strings needs only resources.
   */
  @UiThread
  public RemoteConfigSettingsFragment_ViewBinding(RemoteConfigSettingsFragment target,
      Context context) {
    // Strings are resolved through this context's resources, so they follow its current
    // configuration. Each R id is a compile-time constant, so a missing string resource stops
    // compilation rather than failing this lookup.
    Resources res = context.getResources();
    // Each assignment here mirrors one @BindString field in the fragment. A key field added there
    // without a matching line here stays null and breaks its findPreference call.
    target.mockEnabled = res.getString(R.string.pref_remote_config_mock_enabled);
    target.prefLearningPlanEnabled = res.getString(R.string.pref_remote_config_learning_plan_enabled);
    target.prefRemoteConfigPurchaseBadge = res.getString(R.string.pref_remote_config_purchase_badge);
    target.prefRemoteConfigRateBanner = res.getString(R.string.pref_remote_config_rate_banner);
    target.prefRemoteConfigPurchaseOpenPaymentOnClick = res.getString(R.string.pref_remote_config_purchase_open_payment_on_click);
    target.prefRemoteConfigLeadMagnetText = res.getString(R.string.pref_remote_config_lead_magnet_text);
    target.prefRemoteConfigLeadMagnetMode = res.getString(R.string.pref_remote_config_lead_magnet_mode);
    target.prefRemoteConfigLeadMagnetUrl = res.getString(R.string.pref_remote_config_lead_magnet_url);
    target.prefRemoteConfigQuizDefaultMode = res.getString(R.string.pref_remote_config_quiz_default_mode);
    target.prefRemoteConfigPremiumTabIcon = res.getString(R.string.pref_remote_config_premium_tab_icon);
    target.prefRemoteConfigSimplifiedCheckoutVocappMini = res.getString(R.string.pref_remote_config_simplified_checkout_vocapp_mini);
    target.prefRemoteConfigSubscription7DaysOfferText = res.getString(R.string.pref_remote_config_subscription_7_days_offer_text);
    target.prefRemoteConfigSubscription7DaysOfferTitle = res.getString(R.string.pref_remote_config_subscription_7_days_offer_title);
    target.prefRemoteConfigSubscription7DaysOfferOpen = res.getString(R.string.pref_remote_config_subscription_7_days_offer_open);
    target.prefRemoteConfigSubscription7DaysFrequency = res.getString(R.string.pref_remote_config_subscription_7_days_frequency);
    target.prefRemoteConfigMainFabsV2Enabled = res.getString(R.string.pref_remote_config_main_fabs_v2_enabled);
    target.prefRemoteConfigRateBannerEnabled = res.getString(R.string.pref_remote_config_rate_banner_enabled);
    target.prefRemoteConfigRateBannerSlot = res.getString(R.string.pref_remote_config_rate_banner_slot);
    target.prefRemoteConfigSubscriptionEnabled = res.getString(R.string.pref_remote_config_subscription_enabled);
    target.prefRemoteConfigMyCourseAkuLabeLEnabled = res.getString(R.string.pref_remote_config_my_course_aku_label_enabled);
    target.prefRemoteConfigAdInterstitialEnabled = res.getString(R.string.pref_remote_config_ad_interstitial_enabled);
    target.prefRemoteConfigAdRewardEnabled = res.getString(R.string.pref_remote_config_ad_reward_enabled);
    target.prefRemoteTrialRewardsAds = res.getString(R.string.pref_remote_trial_rewards_ads);
    target.prefRemotePremiumButtonVersion = res.getString(R.string.pref_remote_premium_button_version);
    target.prefRemoteConfigWidgetContinueLearning = res.getString(R.string.pref_remote_config_widget_continue_learning);
    target.prefRemotePremiumBannerTitleCourse = res.getString(R.string.pref_remote_premium_banner_title_course);
    target.prefRemotePremiumBannerTitleMyCourse = res.getString(R.string.pref_remote_premium_banner_title_my_course);
    target.prefRemotePremiumBannerTitleProCourses = res.getString(R.string.pref_remote_premium_banner_title_pro_course);
    target.prefRemotePremiumBannerTitleProfile = res.getString(R.string.pref_remote_premium_banner_title_profile);
    target.prefRemotePremiumBannerTitleOpenCheckout = res.getString(R.string.pref_remote_premium_banner_open_checkout);
  }

  /**
   * Empty because only strings were bound; calling it leaves the fragment's key fields as they
   * are.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
