/*
 * Sends rating analytics, marks the app as rated in the user settings and opens the store listing
 * through a market URI, doing nothing further if no app can handle it. Both public entry points
 * lead to openMarketRating.
 */
package pl.milerio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.milerio.base.MilerioApplication;

public class RateAppHelper {
    public static void rateApp(Context context) {
        openMarketRating(context);
    }

    public static void openRatingPage(Context context) {
        openMarketRating(context);
    }

    public static void openMarketRating(Context context) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.RATE_BANNER, AnalyticsTracker.TrackingAction.CLICK, "Rate", "rate_banner_click_rate", null);
        AnalyticsTracker.trackAppEvent("fb_mobile_rate");

        // The extra event is sent at most once: only after the banner was shown at least once, and
        // only before the click-tracked flag is set.
        if (MilerioApplication.getInstance().getUserSettings().getAdlRateBannerShowCount() >= 1) {
            if (!MilerioApplication.getInstance().getUserSettings().isAdlRateClickTracked()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW, "rate_adl", "learnbox_summary_show_adl_rate_banner", null);
                MilerioApplication.getInstance().getUserSettings().setAdlRateClickTracked();
            }
        }

        // Marked as rated before the launch, so it counts even when no store app is found.
        MilerioApplication.getInstance().getUserSettings().setAppRated();

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }
}
