/*
 * Decides which promotion banner to show, drawing on two sources: a server promotion stored in the
 * user's premium settings, and a promo text and date from remote config. The "Unseen" checks
 * require an unexpired offer with text that differs, in text or date, from what the user last
 * dismissed. The "Valid" checks look only at expiry. getBannerUrl prefers the server promotion
 * over the remote config offer.
 */
package app.helpers;

import android.content.Context;

import java.util.Date;

import app.helpers.LocalizedText;
import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;

public class PromotionHelper {

    /**
     * Returns the server banner, else the remote config promo text, else null when neither offer
     * is unseen.
     */
    public static String getBannerUrl(final Context context) {
        String bannerUrl = null;
        if (PromotionHelper.isPromotionUnseen()) {
            bannerUrl = MilerioApplication.getInstance()
                    .getUserSettings()
                    .getPremium()
                    .getPromotionBanner();
        } else if (PromotionHelper.isPremiumOfferUnseen()) {
            bannerUrl = RemoteConfigManager.getInstance().getPromoText();
        }

        return bannerUrl;
    }

    /**
     * True while a server promotion or the remote config offer is still valid.
     **/
    public static boolean isAnyOfferActive() {
        return isPromotionValid() || isPremiumValid();
    }

    public static boolean hasActiveOffer() {
        return isPromotionUnseen() || isPremiumOfferUnseen();
    }

    /**
     * A dismissal hides the offer only while both text and date equal the dismissed pair. If
     * remote config keeps the same text but moves the date, the offer counts as unseen again.
     */
    public static boolean isPremiumOfferUnseen() {
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        return LocalizedText.hasText(RemoteConfigManager.getInstance().getPromoText()) &&
                new Date().before(RemoteConfigManager.getInstance().getPromoDate()) &&
                (!RemoteConfigManager.getInstance().getPromoText().equals(userSettings.getDismissedPromoFirebaseText()) ||
                        !RemoteConfigManager.getInstance().getPromoDate().equals(userSettings.getDismissedPromoFirebaseDate()));
    }

    /**
     * Server banners are compared after LocalizedText.localize on both sides, so the stored
     * dismissal matches on the localized form.
     */
    public static boolean isPromotionUnseen() {
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        return userSettings.getPremium() != null && userSettings.getPremium().isPromotion() &&
                new Date().before(userSettings.getPremium().getPromotionValidTo()) &&
                LocalizedText.hasText(userSettings.getPremium().getPromotionBanner()) &&
                (!LocalizedText.localize(userSettings.getPremium().getPromotionBanner()).equals(LocalizedText.localize(userSettings.getDismissedPromoServerText())) ||
                        !userSettings.getPremium().getPromotionValidTo().equals(userSettings.getDismissedPromoServerDate()));
    }

    /**
     * Checks only the remote config date, so the offer counts as valid even when the promo text is
     * empty.
     */
    public static boolean isPremiumValid(){
        return new Date().before(RemoteConfigManager.getInstance().getPromoDate());
    }

    public static boolean isPromotionValid() {
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        return userSettings.getPremium() != null && userSettings.getPremium().isPromotion() &&
                userSettings.getPremium().getPromotionValidTo() != null &&
                new Date().before(userSettings.getPremium().getPromotionValidTo());
    }
}
