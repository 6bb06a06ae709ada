/*
 * Runs a premium subscription offer. loadPremium fetches the first premium plan. loadPrices then
 * keeps one price (yearly under a promotion, monthly otherwise), builds SKU ids from it and
 * connects a BillingClient, whose setup runs querySubscriptions to load SKU details for those ids.
 * launchBillingFlow buys the first loaded SKU, and purchases reported by the billing listener are
 * sent to the server, tracked, acknowledged and announced through EventBus. The loading flag is
 * set when loadPremium starts and is cleared when billing setup finishes or when loading the
 * premium fails.
 */
package pl.milerio.view.promo;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.api.GooglePlayApi;
import app.api.PaymentApi;
import app.api.PremiumApi;
import app.api.EnrichApi;

import app.async.ETagResponseCallback;
import app.async.ResponseCallback;

import app.helpers.PriceUtils;
import app.helpers.PromotionHelper;
import app.helpers.UiHelper;

import app.network.ListRequest;
import app.network.ApiCall;
import app.events.BuyPremiumEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioExecuteException;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;

import app.mvp.BasePresenter;

class PromoPresenter extends BasePresenter<PromoView> {

    private BillingClient billingClient;
    /**
     * Set only by an OK SKU details response; until then launchBillingFlow returns null.
     */
    private List<SkuDetails> skuDetails;
    /**
     * Built from the chosen price in loadPrices; querySubscriptions reads it, so prices must load
     * before billing setup finishes.
     */
    private List<String> skuIds;
    /**
     * Kept by launchBillingFlow so that confirmPurchase can report the price and currency of the
     * SKU being bought.
     */
    private SkuDetails selectedSku;
    /**
     * First plan from loadPremium; loadPrices and purchase tracking dereference it, so it must be
     * loaded before either runs.
     */
    private PremiumsModel premium;
    private boolean loading;
    /**
     * When true, loadPrices takes the promotional yearly price whatever the plan or active offers
     * say.
     */
    private final boolean fromSettings;

    public PromoPresenter(PromoView view, boolean fromSettings) {
        super(view);
        this.fromSettings = fromSettings;
    }

    /**
     * Sends the purchase's original JSON to the server first; only after that succeeds is the
     * purchase tracked and acknowledged with Play, and the view hears of completion only from the
     * acknowledge callback.
     */
    private void confirmPurchase(final Purchase purchase) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, GooglePlayApi>() {
            @Override
            public ApiCall<Void> createCall(GooglePlayApi googlePlayApi) {
                return googlePlayApi.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Tracking needs a SKU picked in launchBillingFlow; for example 9 990 000 micros
                // gives 9.99 units and a tracked value of about 5.69.
                if (selectedSku != null) {
                    // Price micros converted to units, scaled by 0.57 for the tracked value
                    double price = selectedSku.getPriceAmountMicros() / 1000000d * 0.57d;
                    AnalyticsTracker.trackEcommercePurchase("professional_course_show_pay_success_sub",
                            premium.getId(), premium.getName(), "premium",
                            price, purchase.getOrderId(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN", null);
                    AnalyticsTracker.trackPurchase(premium.getId(), premium.getName(), "premium",
                            price, purchase.getOrderId(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN");
                }
                // Play Billing expects purchases to be acknowledged; the view update and
                // BuyPremiumEvent are chained to the acknowledge callback.
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        billingResult -> handlePurchaseSuccess(billingResult));
            }

            // Runs for any acknowledge result code; the view call is skipped if the view is
            // detached, but the event is still posted.
            private void handlePurchaseSuccess(BillingResult result) {
                if (getView() != null) {
                    getView().onPurchaseCompleted();
                }
                EventBus.getDefault().post(new BuyPremiumEvent());
            }

            // After a server failure the purchase is neither tracked nor acknowledged, and only
            // the view is told.
            @Override
            public void onError(Exception error) {
                if (getView() != null) {
                    getView().onPurchaseError();
                }
            }

            @Override
            public void onCanceled() {

            }
        }, GooglePlayApi.class);
    }

    /**
     * On a non-OK response code the earlier skuDetails is kept, so launchBillingFlow uses the old
     * list or returns null.
     */
    private void onSkuDetailsLoaded(BillingResult billingResult, List skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            skuDetails = skuDetailsList;
        }
    }

    /**
     * Called by the billing purchases listener; a null list does nothing, otherwise progress is
     * shown once and each purchase gets its own confirmPurchase server call.
     */
    private void onPurchasesLoaded(BillingResult billingResult, List list) {
        if (list != null) {
            if (getView() != null) {
                getView().showPurchaseProgress();
            }
            List<Purchase> purchases = list;
            for (Purchase purchase: purchases) {
                confirmPurchase(purchase);
            }
        }
    }

    /**
     * Picks the authenticated or anonymous price endpoint by login state; needs premium already
     * set by loadPremium.
     */
    private void loadPrices(final Context context) {
        MilerioApplication.getInstance().getPremiumRequester().executeWithETag(new ETagResponseCallback<PricesContainerModel, PaymentApi>() {
            @Override
            public ListRequest<PricesContainerModel> createCall(PaymentApi paymentApi) {
                if (MilerioApplication.getInstance().getUserSettings().isLoggedIn()) {
                    return paymentApi.getPayuPricesAsync();
                } else {
                    return paymentApi.getPayuPricesWithoutAuthAsync();
                }
            }

            @Override
            public void onSuccess(PricesContainerModel pricesContainerModel, String eTag) {
                List<PriceModel> prices = new ArrayList<>();
                // Promotional pricing applies if the plan flags it, any offer is active, or the
                // screen came from settings.
                boolean isPromoEnabled = premium.isPromoEnabled() || PromotionHelper.isAnyOfferActive() || fromSettings;
                // A promotion offers the yearly plan, otherwise the monthly one
                for (PriceModel priceModel : PriceUtils.filterPrices(pricesContainerModel, premium, isPromoEnabled)) {
                    if ((isPromoEnabled && priceModel.getPeriod().equals("year"))
                            || (!isPromoEnabled && priceModel.getPeriod().equals("month"))) {
                        prices.add(priceModel);
                        break;
                    }
                }
                // prices holds at most one entry because the loop stops at the first matching
                // period.
                skuIds = PriceUtils.buildItemIds(premium.getJnId(), prices, true, false);
                if (getView() != null) {
                    getView().showPrice(prices.get(0));
                }
                // A ready client is kept, so a repeated price load neither reconnects nor queries
                // SKUs again here.
                if (billingClient == null || !billingClient.isReady()) {
                    startBillingConnection(context);
                }
            }

            // Price errors hide the view's loader and show the error.
            @Override
            public void onError(Exception error) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showError(error);
                }
            }

            @Override
            public void onCanceled() {
            }
        }, PaymentApi.class, false);
    }

    /**
     * Reports the SKU being bought through the report endpoint, with a debug report tagged by
     * SubscriptionOfferFragment's simple name; every outcome is ignored.
     */
    private void trackBuyAttempt(final String sku) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<IdModel, EnrichApi>() {
            @Override
            public ApiCall<IdModel> createCall(EnrichApi enrichApi) {
                return enrichApi.reportError("android buying " + sku, "application", UiHelper.buildDebugReport(SubscriptionOfferFragment.class.getSimpleName()));
            }

            @Override
            public void onSuccess(IdModel model) {

            }

            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onCanceled() {

            }
        }, EnrichApi.class);
    }

    public PremiumsModel getPremium() {
        return premium;
    }

    /**
     * Queries Play for subscription details of skuIds; needs billingClient and skuIds set, which
     * is why billing setup calls it after prices load. Results go to onSkuDetailsLoaded.
     */
    public void querySubscriptions() {
        SkuDetailsParams.Builder query = SkuDetailsParams.newBuilder();
        query.setSkusList(skuIds).setType("subs");
        PromoPresenter presenter = this;
        billingClient.querySkuDetailsAsync(query.build(), (billingResult, list) -> {
            presenter.onSkuDetailsLoaded(billingResult, list);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns null when the client or SKU details are missing, or when the first detail is null,
     * which also records an exception naming the remote-config offer period. Otherwise stores
     * selectedSku, reports the attempt and returns Play's launch result.
     */
    public BillingResult launchBillingFlow(Activity activity) {
        if (billingClient != null && skuDetails != null && skuDetails.size() > 0) {
            selectedSku = skuDetails.get(0);
            if (selectedSku != null) {
                trackBuyAttempt(selectedSku.getSku());
                BillingFlowParams.Builder purchaseFlowBuilder = BillingFlowParams.newBuilder().setSkuDetails(selectedSku);
                return billingClient.launchBillingFlow(activity, purchaseFlowBuilder.build());
            } else {
                AnalyticsTracker.recordException(new MilerioExecuteException("Can't open billing flow for " +
                        "subscription. Subscription type: " +
                        RemoteConfigManager.getInstance().getSubscriptionOfferPeriod()));
            }
        }
        return null;
    }

    /**
     * Entry point of the load chain: premium, then prices, then billing connection and SKU query.
     */
    public void loadPremium(final Context context) {
        loading = true;
        MilerioApplication.getInstance().getPremiumRequester().executeWithETag(new ETagResponseCallback<ListContainerModel<PremiumsModel>, PremiumApi>() {
            @Override
            public ListRequest<ListContainerModel<PremiumsModel>> createCall(PremiumApi premiumApi) {
                return premiumApi.getPremiumsAsync();
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> premiumsModelListContainerModel, String eTag) {
                // Only the first returned plan is used; its prices and SKU ids come from it.
                premium = premiumsModelListContainerModel.getItems().get(0);
                loadPrices(context);
            }

            @Override
            public void onError(Exception error) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showError(error);
                }
                loading = false;
            }

            @Override
            public void onCanceled() {
            }
        }, PremiumApi.class, false);
    }

    /**
     * Each call builds a new client and replaces the field; the listener sends purchase updates to
     * onPurchasesLoaded, and Play Billing requires enablePendingPurchases before build.
     */
    void startBillingConnection(Context context) {
        PromoPresenter presenter = this;
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener((billingResult, list) -> {
                    presenter.onPurchasesLoaded(billingResult, list);
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // SKU details are queried only on an OK setup, but loading is cleared either way.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscriptions();
                }
                loading = false;
            }

            // No reconnect happens here; a later price load starts a new connection because
            // isReady is false.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
}
