/*
 * Loads the premium offers and the server price list, then asks Google Play Billing for the
 * matching subscription details and passes the combined result to a PremiumView. loadPremiums,
 * loadPrices and the billing connection can finish in any order. Each one calls
 * queryBillingSubscriptions, which does nothing until both premiums and pricesContainer are set.
 * Billing results are posted to the main thread before the view is touched. ETag cache keys let a
 * repeated response be skipped. The presenter registers on the default EventBus when it is built.
 * In onDestroy it unregisters, cancels its requests and ends the billing connection.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.api.PaymentApi;
import app.api.PremiumApi;

import app.async.ETagResponseCallback;
import app.async.ResponseCallback;

import com.android.billingclient.api.BillingClientStateListener;

import org.greenrobot.eventbus.EventBus;

import app.events.BuyPremiumEvent;
import app.events.PromoChangedEvent;

import app.helpers.PriceUtils;
import app.helpers.PromotionHelper;

import app.network.ApiCall;

import app.mvp.BasePresenter2;

import app.network.ListRequest;

import app.threading.MainThreadExecutor;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;

public class PremiumPresenter extends BasePresenter2 {
    private static final String TAG = "h";

    /**
     * Both settings fields are read from the same MilerioApplication getUserSettings call in the
     * constructor.
     */
    private final PremiumView view;
    private final UserSettings userSettings;
    private final UserSettings settings;
    /**
     * Set only by connectBillingClient, and cancelRequests and queryBillingSubscriptions call it,
     * so connectBillingClient must run before either of them.
     */
    private BillingClient billingClient;
    /**
     * The first item of the premiums response. Together with pricesContainer, it gates the billing
     * query.
     */
    private PremiumsModel premiums;
    /**
     * The filtered subset computed in queryBillingSubscriptions and passed on to showPrices.
     */
    private List<PriceModel> prices;

    /**
     * ETag cache keys of the last applied responses. Each is stored only after its data has been
     * assigned, and reset clears both.
     */
    private String premiumsCacheKey;
    private String pricesCacheKey;

    private PricesContainerModel pricesContainer;
    private ListRequest<ListContainerModel<PremiumsModel>> premiumsRequest;
    private ApiCall<PremiumModel> premiumRequest;

    private ListRequest<PricesContainerModel> pricesRequest;
    /**
     * Gates reset and onBuyPremium, and makes onResume reload when pricesContainer is missing.
     */
    private boolean isPremiumFlow = false;

    /**
     * Registers on the EventBus at once, so onDestroy must run to unregister this instance.
     */
    PremiumPresenter(PremiumView view, boolean isPremiumFlow, Context mContext) {
        this.isPremiumFlow = isPremiumFlow;
        EventBus.getDefault().register(this);
        this.userSettings = MilerioApplication.getInstance().getUserSettings();
        this.view = view;
        this.settings = MilerioApplication.getInstance().getUserSettings();
    }

    /**
     * Cancels only the requests that were started; a null request was never enqueued.
     */
    private void cancelRequests() {
        if (premiumRequest != null) {
            premiumRequest.cancel();
        }
        if (premiumsRequest != null) {
            premiumsRequest.cancel();
        }
        if (pricesRequest != null) {
            pricesRequest.cancel();
        }
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }


    private static void onPurchasesUpdated(BillingResult billingResult, List purchases) {

    }

    private void onSkuDetailsLoaded(SkuDetails sku) {
        // The micros value divided by one million gives the amount; for example, 12990000 micros
        // becomes 12.99.
        view.showPrices(prices, premiums, (double) sku.getOriginalPriceAmountMicros() / 1000000, sku.getPriceCurrencyCode());
        view.hideLoading();
    }

    private void onSkuDetailsUnavailable() {
        // A null price and an empty currency let the view show the server prices without a Play
        // price.
        view.showPrices(prices, premiums, null, "");
        view.hideLoading();
    }

    private void onSkuDetailsQueried(BillingResult billingResult, List skuDetails) {
        // response code 0 means the query succeeded
        if (billingResult.getResponseCode() == 0) {
            // The first yearly product found wins. If no product is yearly, or the list is empty,
            // nothing is posted and the loading state stays on screen.
            for (Object skuDetail : skuDetails) {
                SkuDetails details = (SkuDetails) skuDetail;

                // only the yearly subscription is shown
                if (details.getSubscriptionPeriod().equals("P1Y")) {
                    // Hands over to the main thread before the view is touched.
                    MainThreadExecutor.getInstance().post(() -> onSkuDetailsLoaded(details));
                    return;
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(this::onSkuDetailsUnavailable);
        }
    }

    private void queryBillingSubscriptions() {
        // Both the premiums and the price container must be present; the caller that arrives last
        // triggers the query.
        if (pricesContainer != null && premiums != null) {
            ArrayList<String> ids = new ArrayList<>();
            // Promo pricing applies if the premium, the view or any PromotionHelper offer reports
            // an active promotion.
            boolean promoActive = premiums.isPromoEnabled() || view.isPromoActive() || PromotionHelper.isAnyOfferActive();
            prices = PriceUtils.filterPrices(pricesContainer, premiums, promoActive);
            view.setPromoPricing(promoActive);
            // Builds the Play product ids from the premium's JnId and the filtered prices; these
            // ids are the only products queried.
            ids = PriceUtils.buildItemIds(premiums.getJnId(), prices, true, false);
            SkuDetailsParams.Builder billingParams = SkuDetailsParams.newBuilder();

            // The "subs" type restricts the query to subscription products.
            billingParams.setSkusList(ids).setType("subs");

            billingClient.querySkuDetailsAsync(billingParams.build(), this::onSkuDetailsQueried);
        }
    }

    /**
     * Fetches the user's PremiumModel and stores it in the user settings. On success it only
     * re-queries billing, and the loading state ends once the SKU results are shown.
     */
    protected void loadPremiumModel() {
        premiumRequest = MilerioApplication.getInstance().getPremiumRequester().enqueue(
                new ResponseCallback<PremiumModel, PremiumApi>() {
                    @Override
                    public void onError(Exception e) {
                        view.hideLoading();
                        view.showError(e);
                    }

                    @Override
                    public ApiCall<PremiumModel> createCall(PremiumApi premiumApi) {
                        return premiumApi.getPremium();
                    }

                    @Override
                    public void onSuccess(PremiumModel premiumModel) {
                        userSettings.setPremium(premiumModel);
                        queryBillingSubscriptions();
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, PremiumApi.class);
    }

    public void loadPremiums() {
        // True only while no premiums are loaded yet. It is passed to enqueueWithETag and is also
        // required for an unchanged cache key to skip the update.
        boolean mRefreshing = premiums == null;
        view.showMessage(R.string.please_wait);

        final boolean finalMRefreshing = mRefreshing;
        premiumsRequest = MilerioApplication.getInstance().getPremiumRequester().enqueueWithETag(
                new ETagResponseCallback<ListContainerModel<PremiumsModel>, PremiumApi>() {
                    @Override
                    public void onError(Exception e) {
                        view.hideLoading();
                        view.showError(e);
                    }

                    @Override
                    public ListRequest<ListContainerModel<PremiumsModel>> createCall(PremiumApi premiumApi) {
                        // Logged-in users hit the authenticated endpoint; everyone else gets the
                        // anonymous one.
                        if (userSettings.isLoggedIn()) {
                            return premiumApi.getPremiumsAsync();
                        }
                        return premiumApi.getPremiumsWithoutAuthAsync();
                    }

                    @Override
                    public void onSuccess(ListContainerModel<PremiumsModel> premiumsModels,
                                          String cacheKey) {
                        // The response is skipped only if this was a first load and both keys are
                        // non-null and equal; for example, stored key A and returned key A mean no
                        // change.
                        if (finalMRefreshing && premiumsCacheKey != null && cacheKey != null && premiumsCacheKey.equals(cacheKey)) {
                            // nie uaktualniaj, brak zmian
                            return;
                        }
                        // Only the first item is used, so the response must contain at least one.
                        premiums = premiumsModels.getItems().get(0);
                        queryBillingSubscriptions();
                        premiumsCacheKey = cacheKey;
                        // The course count comes from the PremiumModel already stored in the
                        // settings, not from this response.
                        if (settings.getPremium() != null) {
                            view.showCourses(settings.getPremium().getCoursesToSelect());
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, PremiumApi.class, mRefreshing);
    }

    public void loadPrices() {
        // Same cache-key rule as loadPremiums, applied to pricesContainer and pricesCacheKey.
        boolean mRefreshing = pricesContainer == null;
        final boolean finalMRefreshing = mRefreshing;
        pricesRequest = MilerioApplication.getInstance().getPremiumRequester().enqueueWithETag(
                new ETagResponseCallback<PricesContainerModel, PaymentApi>() {
                    @Override
                    public void onError(Exception e) {
                        view.hideLoading();
                        view.showError(e);
                    }

                    @Override
                    public ListRequest<PricesContainerModel> createCall(PaymentApi paymentApi) {
                        if (userSettings.isLoggedIn()) {
                            return paymentApi.getPayuPricesAsync();
                        }
                        return paymentApi.getPayuPricesWithoutAuthAsync();
                    }

                    @Override
                    public void onSuccess(PricesContainerModel model, String cacheKey) {
                        if (finalMRefreshing && pricesCacheKey != null && cacheKey != null && pricesCacheKey.equals(cacheKey)) {
                            // nie uaktualniaj, brak zmian
                            return;
                        }
                        pricesContainer = model;
                        queryBillingSubscriptions();
                        pricesCacheKey = cacheKey;
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, PaymentApi.class, mRefreshing);
    }

    /**
     * Builds the client with pending purchases enabled. When setup returns code 0, it queries
     * subscriptions, which covers the case where the offers and prices arrived before the
     * connection was ready.
     */
    void connectBillingClient(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(PremiumPresenter::onPurchasesUpdated)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    queryBillingSubscriptions();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; no reconnect is attempted here.
                Log.e(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Clearing both cache keys means the next responses are always applied. Clearing
     * pricesContainer blocks the billing query until new prices arrive. The current premiums stay
     * until they are replaced.
     */
    public void reset() {
        if (isPremiumFlow) {
            premiumsCacheKey = null;
            pricesCacheKey = null;
            pricesContainer = null;
            loadPremiums();
            loadPrices();
        }
    }

    /**
     * The superclass runs first, then the EventBus registration is removed, and then the network
     * and billing work is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After a purchase, reloads both the user's PremiumModel and the offer list, but only in the
     * premium flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremium(BuyPremiumEvent event) {
        if (isPremiumFlow) {
            loadPremiumModel();
            loadPremiums();
        }
    }

    /**
     * Runs whatever isPremiumFlow is, reloading the premiums so promo pricing is recomputed on the
     * next billing query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoChanged(PromoChangedEvent event) {
        loadPremiums();
        view.refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever is missing. Otherwise it re-runs the billing query on cached data, so
        // the promo state is evaluated again.
        if (premiums == null || (pricesContainer == null && isPremiumFlow)) {
            loadPremiums();
            loadPrices();
        } else {
            queryBillingSubscriptions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the screen view once per creation. The course count is then shown from the
        // stored PremiumModel, if there is one.
        AnalyticsTracker.trackScreenView("Premium");
        if (settings.getPremium() != null) {
            view.showCourses(settings.getPremium().getCoursesToSelect());
        }
    }

}
