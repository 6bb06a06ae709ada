/*
 * Offers premium either by buying it or by watching a rewarded ad. setupViews sets the accent
 * image, logs the display and appends a highlighted reward line to the promo text. The buy button
 * opens the premium screen, and the unlock button shows a spinner and loads an ad. The ad
 * callbacks share the rewardedAd field and the bound views: a failed load cancels and closes the
 * activity, a shown ad restores the button, and an earned reward sets OK and closes it.
 */
package pl.milerio.view.promo;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.helpers.AdConfig;
import app.helpers.UiHelper;

import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.premium.PremiumActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class UnlockProFragment extends OfferFragment<PromoScreenPresenter> implements PromoScreenView {
    private static final String TAG = UnlockProFragment.class.getSimpleName();

    @BindView(R.id.btBuy)
    public Button btBuy;
    @BindView(R.id.btUnlock)
    public Button btUnlock;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvPromo)
    TextView tvPromo;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.btClose)
    ImageButton btClose;
    @BindView(R.id.spaceTop)
    Space spaceTop;
    /**
     * Holds the ad from loading until dismissal; the dismiss callback clears it.
     */
    private RewardedAd rewardedAd;

    public static UnlockProFragment newInstance() {
        Bundle args = new Bundle();
        UnlockProFragment unlockProFragment = new UnlockProFragment();
        unlockProFragment.setArguments(args);
        return unlockProFragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, spaceTop);

        ivLangAccent.setImageResource(getLangAccentRes());

        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.UNLOCK_PREMIUM, AnalyticsTracker.TrackingAction.SHOW, "Unlock premium", "unlock_premium_show_unlock_premium", null);

        String trim = getString(R.string.unlock_pro_message);
        String promoReward = getString(R.string.unlock_pro_message_highlighted);

        // When the highlighted string is empty, the promo text from the layout stays as it is.
        if (promoReward.length() > 0) {
            SpannableString spannable = new SpannableString(trim + " " + promoReward);
            // The span starts where the plain message ends and covers the space and the reward.
            // For example, a 10-character message and a 5-character reward give a 16-character
            // string coloured from index 10 to 16.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.promo_text_highlight)), trim.length(), spannable.length(), 0);
            tvPromo.setText(spannable);
        }
    }

    @Override
    protected PromoScreenPresenter createPresenter() {
        return new PromoScreenPresenter(this);
    }

    @OnClick
    public void onClickBtBuy(View view) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.UNLOCK_PREMIUM, AnalyticsTracker.TrackingAction.CLICK, "Buy premium", "unlock_premium_click_buy_premium", null);

        startActivity(new PremiumActivity.IntentBuilder(getContext()));
        // Finishes this screen so that it is not left behind the premium screen.
        getActivity().finish();
    }

    @OnClick
    public void onClickBtClose(View view) {
        getActivity().finish();
    }

    @OnClick
    public void onClickBtUnlock(View view) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.UNLOCK_PREMIUM, AnalyticsTracker.TrackingAction.CLICK, "Watch ad", "unlock_premium_click_watch_ad", null);

        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout, and the hidden button takes no second
        // tap while the ad loads.
        btUnlock.setVisibility(View.INVISIBLE);

        // Each tap loads a fresh ad; no ad is kept between taps.
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the reference releases the shown ad, and a later tap loads another.
                rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The views can be null here once the bindings have been cleared, so each one is
                // checked.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                if (btUnlock != null) {
                    // The button is restored while the ad is showing, so if the user dismisses the
                    // ad without a reward, it is ready for another try.
                    btUnlock.setVisibility(View.VISIBLE);
                }
            }
        };

        RewardedAd.load(getContext(), AdConfig.getRewardAdId(getContext()),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Callbacks can arrive after the fragment has left its activity, and then
                        // nothing is done.
                        if (getActivity() != null) {
                            Log.e(TAG, "Ad failed to load:" + loadAdError.getMessage() + " response info:" + loadAdError.getResponseInfo());
                            Toast.makeText(getContext(), R.string.ad_cant_be_displayed, Toast.LENGTH_SHORT).show();
                            // RESULT_CANCELED tells the launching screen that no reward was
                            // earned.
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        super.onAdLoaded(ad);
                        // If the fragment is detached, the loaded ad is not shown.
                        if (getActivity() == null) {
                            return;
                        }
                        rewardedAd = ad;
                        // The content callback is attached before show() is called with the reward
                        // listener.
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                        rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // The reward can arrive after the fragment has detached, so the
                                // activity is checked before RESULT_OK is set and the screen is
                                // closed.
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_unlock_pro;
    }
}
