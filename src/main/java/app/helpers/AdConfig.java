package app.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

import china.vocabulary.learning.flashcards.app.R;

public class AdConfig {

    /**
     * Gets the interstitial ad id
     */
    public static String getInterstitialAdId(Context context) {
        return context.getString(R.string.ad_interstitial_production);
    }

    /**
     * Gets the rewarded ad id
     */
    public static String getRewardAdId(Context context) {
        return context.getString(R.string.ad_reward_production);
    }

    /**
     * Height of the banner on the view - depending on the available space
     */
    public static int getBannerHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        // Screen height in dp picks the banner: over 720 gives 90, over 400 gives 50, else 32.
        // E.g. 1920 px at density 3 is 640 dp, giving 50.
        int heightDps = (dpHeight > 720 ? 90 : dpHeight > 400 ? 50 : 32);

        return (int) UiHelper.dpToPx(heightDps, context);
    }
}
