/*
 * Shows the subscription offer, taking its title, text and button label from remote config and
 * filling in a price line when showPrice is called. setupViews records the display, fills in the
 * static texts and then starts loading the premium product. The buy button runs startPurchase, and
 * progress and results arrive through the PromoView callbacks below. Closing through either close
 * view counts a rejection and finishes the host activity.
 */
package pl.milerio.view.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.PriceUtils;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.Date;

import app.helpers.LocalizedText;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;

public class SubscriptionOfferFragment extends OfferFragment<PromoPresenter> implements PromoView {

    /**
     * Argument key shared by newInstance, the host activity's intent extra and createPresenter.
     */
    static final String PARAM_EXTRA_ENABLE_PROMO = "PARAM_EXTRA_ENABLE_PROMO";
    @BindView(R.id.tvInfo) TextView tvInfo;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvPromo) TextView tvPromo;
    @BindView(R.id.btBuy) Button btBuy;
    @BindView(R.id.ivLogo) ImageView ivLogo;
    @BindView(R.id.btClose) ImageButton btClose;
    @BindView(R.id.progressBarSubscriptionOffer) ProgressBar progressBarSubscriptionOffer;
    @BindView(R.id.spaceTop) Space spaceTop;

    public static SubscriptionOfferFragment newInstance(boolean enablePromoCode) {
        SubscriptionOfferFragment subscriptionOfferFragment = new SubscriptionOfferFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_EXTRA_ENABLE_PROMO, enablePromoCode);
        subscriptionOfferFragment.setArguments(args);
        return subscriptionOfferFragment;
    }

    private void startPurchase() {
        // The billing flow is launched only when a premium product is present; a null from either
        // call shows the error toast instead. After a launch, the product is reloaded unless a
        // load is already running.
        if (getPresenter().getPremium() != null && getPresenter().launchBillingFlow(getActivity()) != null) {
            if (!getPresenter().isLoading())
                getPresenter().loadPremium(getContext());
        } else {
            ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPurchaseError() {
        progressBarSubscriptionOffer.setVisibility(View.GONE);
        ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_LONG);
    }

    @Override
    public void showPrice(PriceModel offerPrice) {
        String info = LocalizedText.localize(RemoteConfigManager.getInstance().getSubscriptionOfferInfo(getContext()));
        // The price is stored in hundredths of the currency unit, so 1999 becomes 19.99 before
        // formatting.
        String price = PriceUtils.formatPrice(offerPrice.getPrice().longValue() / 100.0, offerPrice.getCurrency());
        // Any period other than "month" is shown as yearly.
        String period = offerPrice.getPeriod().equals("month") ? getString(R.string.price_item_monthly) : getString(R.string.price_item_yearly);
        // The remote info text is a format string that receives the price and then the period, and
        // it may contain HTML.
        tvInfo.setText(HtmlCompat.fromHtml(String.format(info, price, period), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void hideLoading() {
        progressBarSubscriptionOffer.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        // Errors only hide the progress bar; no message is shown.
        hideLoading();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, spaceTop);

        ivLangAccent.setImageResource(getLangAccentRes());

        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.OFFER_7_DAYS,
            AnalyticsTracker.TrackingAction.SHOW, "Offer", "offer_7_days_show_offer", null);

        MilerioApplication.getInstance().getUserSettings().setLastOfferShown(new Date());

        // A blank remote title hides the title view rather than showing empty text.
        if (LocalizedText.isBlank(RemoteConfigManager.getInstance().getSubscriptionOfferTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(HtmlCompat.fromHtml(LocalizedText.localize(RemoteConfigManager.getInstance().getSubscriptionOfferTitle()), HtmlCompat.FROM_HTML_MODE_LEGACY));
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvPromo.setText(HtmlCompat.fromHtml(LocalizedText.localize(RemoteConfigManager.getInstance().getSubscriptionOfferText()), HtmlCompat.FROM_HTML_MODE_LEGACY));
        btBuy.setText(LocalizedText.localize(RemoteConfigManager.getInstance().getSubscriptionOfferButton()));

        // Product loading starts last, after every static text is in place.
        getPresenter().loadPremium(getContext());
    }

    @Override
    protected PromoPresenter createPresenter() {
        // The arguments are present only when the fragment was created through newInstance.
        return new PromoPresenter(this, getArguments().getBoolean(PARAM_EXTRA_ENABLE_PROMO));
    }

    @OnClick
    public void onClickBtBuy(View view) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.OFFER_7_DAYS, AnalyticsTracker.TrackingAction.CLICK, "Buy subscription", "offer_7_days_click_buy_subscription", null);

        startPurchase();
    }

    @OnClick
    public void onClickBtClose(View view) {
        // Counts a rejection. This path finishes the activity directly, so the activity's back
        // handler does not add a second one.
        MilerioApplication.getInstance().getUserSettings().setOfferRejections(
            MilerioApplication.getInstance().getUserSettings().getOfferRejections() + 1);
        getActivity().finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subscription_offer;
    }

    @Override
    public void showPurchaseProgress() {
        // The progress bar stays visible until onPurchaseCompleted or onPurchaseError hides it.
        progressBarSubscriptionOffer.setVisibility(View.VISIBLE);
        ToastUtils.showToast(getActivity(), R.string.subscription_offer_processing_payment_msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onPurchaseCompleted() {
        progressBarSubscriptionOffer.setVisibility(View.GONE);
        ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_success, Toast.LENGTH_SHORT);
        // Closes the host activity after the success toast is queued.
        getActivity().finish();
    }
}
