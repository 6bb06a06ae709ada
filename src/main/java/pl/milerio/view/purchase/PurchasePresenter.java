/*
 * Runs a purchase screen: it loads the premium offer, gathers Google Play, PayPal and PayU prices,
 * and completes Google Play purchases against the server. startBilling either fetches the offer
 * and price list first or, given a product, sorts out the PayPal and PayU prices, connects a
 * BillingClient, then queries subscription details followed by in-app details and shows the
 * combined prices. savePurchaseOnly picks how a completed purchase is handled. With it set, the
 * purchase is sent to the server and then acknowledged. Otherwise it is stored locally, recorded
 * on the server and consumed. SKU query results are moved to the main thread through
 * MainThreadExecutor before they touch the view, and pending loads are cancelled on detach.
 */
package pl.milerio.view.purchase;

import android.content.Context;
import android.widget.Toast;

import app.api.EnrichApi;
import app.api.GooglePlayApi;
import app.api.PaymentApi;
import app.api.PremiumApi;
import app.async.ETagResponseCallback;
import app.async.ResponseCallback;
import app.network.ApiCall;
import app.events.BuyCourseEvent;
import app.events.BuyPremiumEvent;
import org.greenrobot.eventbus.EventBus;
import app.threading.MainThreadExecutor;
import app.helpers.AppEnvironment;
import app.helpers.PriceUtils;
import app.helpers.PromotionHelper;
import app.helpers.UiHelper;
import app.mvp.BasePresenter;
import app.network.ListRequest;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.connection.model.Product;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;

public class PurchasePresenter extends BasePresenter<PurchaseView> {
    /**
     * Created only by startBilling when it has a product, and null before that, so every query and
     * purchase method assumes startBilling has already run.
     */
    private BillingClient billingClient;
    /**
     * The SKU last picked, by applySkuDetails or setSelectedSku; its currency code tags analytics,
     * and "PLN" is used while it is null.
     */
    private SkuDetails selectedSku;
    /**
     * Subscription SKU details, replaced only on an OK result while a view is attached; this list
     * goes with every price list shown.
     */
    private List<SkuDetails> skuList = new ArrayList<>();
    /**
     * Google Play one-time prices built from in-app SKU details; onPaymentMethodSelected switches
     * between this list and the two below.
     */
    private final List<PriceModel> lifetimePrices = new ArrayList<>();
    private final List<PriceModel> paypalPrices = new ArrayList<>();
    private final List<PriceModel> payuPrices = new ArrayList<>();
    /**
     * Both requests are kept so detach can cancel them.
     */
    private ListRequest<ListContainerModel<PremiumsModel>> premiumsRequest;
    private ListRequest<PricesContainerModel> pricesRequest;
    /**
     * May be null from the caller, in which case startBilling loads it from the server;
     * loadPriceList replaces it with the loaded premium.
     */
    private Product product;
    /**
     * Used for the subscription query when product is not a premium one.
     */
    private final Product fallbackProduct;
    /**
     * Chooses what onPurchasesUpdated does with a completed purchase: true sends it as a
     * subscription, false records and consumes it as a one-time item.
     */
    private boolean savePurchaseOnly;
    /**
     * Counts failed uploads in sendPurchaseToServer across all its calls on this presenter.
     */
    private int retryCount = 0;

    PurchasePresenter(PurchaseView view, int productId, Product product, Product fallbackProduct) {
        super(view);
        this.product = product;
        this.fallbackProduct = fallbackProduct;
    }

    /**
     * Sends the purchase's original JSON to the server and acknowledges it with Google Play only
     * after the server accepted it, so a failed upload leaves it unacknowledged here.
     */
    private void verifySubscriptionPurchase(final Purchase purchase) {
        if (getView() != null) {
            getView().showLoading();
        }

        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, GooglePlayApi>() {
            @Override
            public ApiCall<Void> createCall(GooglePlayApi api) {
                return api.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onSuccess(Void response) {
                // Acknowledge the subscription once the server has stored it
                billingClient.acknowledgePurchase(com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    if (getView() != null) {
                        // Revenue is 57% of the view's subscription price: 49,990,000 micros give
                        // 49.99 and a revenue of about 28.49.
                        double price = getView().getSkuDetails().getPriceAmountMicros() / 1000000d;
                        double revenue = price * 0.57;

                        AnalyticsTracker.trackEcommercePurchase("professional_course_show_pay_success_sub", product.getIdToTrack(), product.getName(), product.getCategory(), revenue, purchase.getOrderId(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN", null);
                        AnalyticsTracker.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(), revenue, purchase.getOrderId(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN");
                        getView().finishPurchase();
                    }
                    // Both events are posted even with no view attached, and whatever the
                    // acknowledgement result was.
                    EventBus.getDefault().post(new BuyPremiumEvent());
                    EventBus.getDefault().post(new BuyCourseEvent(0));
                });
            }

            @Override
            public void onError(Exception error) {
                if (getView() != null) {
                    getView().showError();
                }
            }

            @Override
            public void onCanceled() {

            }
        }, GooglePlayApi.class);

    }

    /**
     * Builds in-app ids from the product's prices; for a course item id 0 is passed instead of the
     * product's own id.
     */
    private void queryInAppDetails() {
        SkuDetailsParams.Builder inAppQueryBuilder = SkuDetailsParams.newBuilder();
        List<String> permiumIds = PriceUtils.buildItemIds(product.isCourse() ? 0 : product.getItemId(), product.getPrices(), false, true);
        inAppQueryBuilder.setSkusList(permiumIds).setType("inapp");
        billingClient.querySkuDetailsAsync(inAppQueryBuilder.build(), (billingResult, list) -> onInAppDetailsLoaded(billingResult, list));
    }

    private void querySubscriptionDetails() {
        final SkuDetailsParams.Builder subsQueryBuilder = SkuDetailsParams.newBuilder();
        // A non-premium product uses the fallback's subscription prices; with neither available
        // the chain stops here, so no in-app query and no showPrices follow.
        Product itemToVerify = product.isPremium() ? product : fallbackProduct;
        if (itemToVerify == null || itemToVerify.getPrices() == null) {
            return;
        }
        List<String> ids = PriceUtils.buildItemIds(itemToVerify.getItemId(), itemToVerify.getPrices(), true, false);
        subsQueryBuilder.setSkusList(ids).setType("subs");
        billingClient.querySkuDetailsAsync(subsQueryBuilder.build(), (billingResult, list) -> onSubscriptionDetailsLoaded(billingResult, list));
    }

    private void collectAlternativePrices() {
        boolean isCourse = product.isCourse();
        for (final PriceModel price : product.getPrices()) {
            // Keeps only PayPal and PayU prices; for a course only forever-period ones qualify,
            // for other products every such price does.
            if ((price.getSystem().equals("payu") || price.getSystem().equals("paypal")) && !(isCourse && !price.isForeverPeriod())) {

                if (price.getSystem().equals("paypal")) {
                    paypalPrices.add(price);
                }
                if (price.getSystem().equals("payu")) {
                    payuPrices.add(price);
                }
            }
        }
        // Google Play is always offered; PayPal and PayU only when their lists are non-empty.
        getView().setPaymentOptions(true, paypalPrices.size() > 0, payuPrices.size() > 0);
    }

    /**
     * Handles a single-SKU query from queryItemSku: on an OK result the first detail becomes
     * selectedSku and is shown with billing-flow parameters built from it; other codes are
     * dropped.
     */
    private void applySkuDetails(BillingResult billingResult, List skuDetailsList, int itemId, int priceId) {
        int respCode = billingResult.getResponseCode();
        if (respCode == 0) {
            // An empty result for a specific item retries with the generic item 0 and the same
            // price id, e.g. item_12_3 falls back to item_0_3.
            if (skuDetailsList.size() == 0 && itemId != 0) {
                queryItemSku("item_0_" + priceId);
                return;
            }

            BillingFlowParams flowParams;
            selectedSku = (SkuDetails) skuDetailsList.get(0);
            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder().setSkuDetails((SkuDetails) skuDetailsList.get(0));
            flowParams = billingFlowParamsBuilder.build();
            getView().showSkuDetails(flowParams, (SkuDetails) skuDetailsList.get(0));
        }
    }

    private void buildLifetimePrices(BillingResult billingResult, List list) {
        int respCode = billingResult.getResponseCode();
        if (respCode == 0) {
            if (getView() != null) {
                // Each returned SKU adds one copy of every LIFETIME price, so two SKUs and one
                // lifetime price give two entries.
                for (SkuDetails productDetails : (List<SkuDetails>) list) {
                    for (PriceModel price : product.getPrices()) {
                        PriceModel priceModel = price.copy();
                        if (price.getType().equals("LIFETIME")) {
                            // Micros divided by 10,000 give hundredths: 19,990,000 micros become
                            // 1999, and the old price is set to twice that, 3998.
                            priceModel.setPrice(productDetails.getPriceAmountMicros() / 10000L);
                            priceModel.setOldPrice(productDetails.getPriceAmountMicros() * 2L / 10000L);
                            priceModel.setCurrency(productDetails.getPriceCurrencyCode());
                            lifetimePrices.add(priceModel);
                        }
                    }
                }
            }
        }
        // Prices are shown even after a failed query, with whatever the lists already hold.
        if (getView() != null) {
            getView().showPrices(skuList, lifetimePrices, true);
        }
    }

    private void onInAppDetailsLoaded(BillingResult billingResult, List list) {
        // The result is processed on the main thread rather than inside the billing callback.
        MainThreadExecutor.getInstance().execute(() -> buildLifetimePrices(billingResult, list));
    }

    private void storeSubscriptionDetails(BillingResult billingResult, List skuDetailsList) {
        int respCode = billingResult.getResponseCode();
        if (respCode == 0) {
            if (getView() != null) {
                // Only an OK result replaces the list; on failure the earlier list is kept.
                skuList = skuDetailsList;
            }
        }
        // The in-app query follows whatever the subscription result was, so the two queries always
        // run in this order.
        queryInAppDetails();
    }

    private void onSubscriptionDetailsLoaded(BillingResult billingResult, List list) {
        MainThreadExecutor.getInstance().execute(() -> storeSubscriptionDetails(billingResult, list));
    }

    /**
     * Handles only an OK result and only its first purchase; other codes, such as a user cancel,
     * do nothing here.
     */
    private void onPurchasesUpdated(Product product, BillingResult billingResult, List purchases) {
        int respCode = billingResult.getResponseCode();
        if (respCode == 0) {
            Purchase purchase = (Purchase) purchases.get(0);
            if (savePurchaseOnly) {
                verifySubscriptionPurchase(purchase);
            } else {
                final PurchasedItem purchasedItem = new PurchasedItem();
                purchasedItem.fromPurchase(purchase, product.getItemId());
                // The item is added to user settings before the upload and removed only once the
                // server recorded it and consumption succeeded.
                MilerioApplication.getInstance().getUserSettings().addPurchase(purchasedItem);
                sendPurchaseToServer(purchasedItem, true, product.getId());
            }
        }
    }

    /**
     * Payment channels the view can switch between; each maps to one price list in
     * onPaymentMethodSelected.
     */
    public enum PaymentMethod {
        GOOGLE_PLAY,
        PAYPAL,
        PAYU
    }

    // Expects an id of the form item_<itemId>_<priceId>
    public void queryItemSku(String dummyId) {
        int itemId;
        int priceId;
        // Splitting item_12_3 gives item id 12 and price id 3; ids with fewer than three parts are
        // ignored, and non-numeric parts throw NumberFormatException.
        String[] itemArr = dummyId.split("_");
        if (itemArr.length > 2) {
            itemId = Integer.parseInt(itemArr[1]);
            priceId = Integer.parseInt(itemArr[2]);
            final SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(dummyId)).setType("inapp").build();
            // The full id is queried as an in-app SKU and the result handled on the main thread.
            billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, list) -> MainThreadExecutor.getInstance().execute(() -> applySkuDetails(billingResult, list, itemId, priceId)));
        }
    }

    /**
     * Records a one-time purchase on the server, then consumes it with Google Play so it can be
     * bought again; showError chooses what follows a successful consume: true shows a success
     * message and closes the dialog, false re-queries the item's SKU.
     */
    public void sendPurchaseToServer(final PurchasedItem purchasedItem, boolean showError, Integer appLocalId) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, GooglePlayApi>() {
            @Override
            public ApiCall<Void> createCall(GooglePlayApi api) {
                return api.recordPurchase(purchasedItem.getItemId(),
                        purchasedItem.getPriceId(), purchasedItem.getOrderId(),
                        MilerioApplication.getInstance().getUserSettings().getUserEmailOrName(),
                        purchasedItem.getWhen(), 120, purchasedItem.getData(),
                        purchasedItem.getHash(), true);
            }

            @Override
            public void onSuccess(Void response) {
                com.android.billingclient.api.ConsumeParams consumeParams = com.android.billingclient.api.ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchasedItem.getOrderId())
                        .build();
                billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == 0) {
                        if (getView() != null) {
                            // The view's price is in hundredths, so 1999 gives 19.99 and a revenue
                            // of about 11.39.
                            double price = getView().getPrice().getPrice() / 100d;
                            double revenue = price * 0.57;
                            AnalyticsTracker.trackEcommercePurchase("professional_course_show_pay_success_gp", product.getIdToTrack(), product.getName(), product.getCategory(), revenue, purchasedItem.getData(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN", null);

                            AnalyticsTracker.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(), revenue, purchasedItem.getData(), selectedSku != null ? selectedSku.getPriceCurrencyCode() : "PLN");
                        }

                        MilerioApplication.getInstance().getUserSettings().removePurchase(purchasedItem);
                        // With premium access both events go out; otherwise a null appLocalId
                        // means a premium purchase and any other value a purchase of that course.
                        if (AppEnvironment.isPremiumAccess()) {
                            EventBus.getDefault().post(new BuyPremiumEvent());
                            EventBus.getDefault().post(new BuyCourseEvent(0));
                        } else {
                            if (appLocalId == null) {
                                EventBus.getDefault().post(new BuyPremiumEvent());
                            } else {
                                EventBus.getDefault().post(new BuyCourseEvent(appLocalId));
                            }
                        }
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                        if (showError) {
                            if (getView() != null) {
                                getView().showMessage(R.string.dialog_premium_response_success, Toast.LENGTH_SHORT);
                                getView().hideDialog();
                            }
                        } else {
                            queryItemSku("item_" + purchasedItem.getItemId() + "_" + purchasedItem.getPriceId());
                        }
                    } else {
                        // A failed consume closes the progress and dialog but keeps the item in
                        // user settings, since removePurchase is not reached.
                        if (getView() != null) {
                            getView().hideProgress();
                            getView().hideDialog();
                        }
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                // Retries the upload up to three times in total
                retryCount++;
                // After the third failure the progress and dialog are closed and the item stays in
                // user settings.
                if (retryCount < 3) {
                    sendPurchaseToServer(purchasedItem, showError, appLocalId);
                } else {
                    if (getView() != null) {
                        getView().hideProgress();
                        getView().hideDialog();
                    }
                }
            }

            @Override
            public void onCanceled() {
            }
        }, GooglePlayApi.class);
    }

    /**
     * Null until startBilling has been given a product.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Loads the premium list, through the unauthenticated endpoint for logged-out users, and
     * passes its first entry to loadPriceList; the view shows loading until that chain ends.
     */
    public void loadPremiumOffer(final Context context) {
        final UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        getView().showLoading();
        premiumsRequest = MilerioApplication.getInstance().getPremiumRequester().executeWithEtag(new ETagResponseCallback<ListContainerModel<PremiumsModel>, PremiumApi>() {
            @Override
            public void onError(Exception error) {
                // A failure here ends the chain with an error shown.
                getView().hideProgress();
                getView().showLoadError();
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> container, String eTag) {
                final PremiumsModel premium = container.getItems().get(0);
                loadPriceList(context, premium);
            }

            @Override
            public ListRequest<ListContainerModel<PremiumsModel>> createCall(PremiumApi api) {
                return userSettings.isLoggedIn() ? api.getPremiumsAsync() : api.getPremiumsWithoutAuthAsync();
            }

            @Override
            public void onCanceled() {
            }
        }, PremiumApi.class, false);
    }

    /**
     * Fetches prices, filters them for the premium, with promotions on when the premium or any
     * active offer enables them, and builds a premium Product from the result.
     */
    public void loadPriceList(final Context context, final PremiumsModel premium) {
        final UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        pricesRequest = MilerioApplication.getInstance().getPremiumRequester().executeWithEtag(new ETagResponseCallback<PricesContainerModel, PaymentApi>() {
            @Override
            public void onError(Exception error) {
                // A price failure only hides the progress, unlike a premium-list failure, which
                // also shows an error.
                getView().hideProgress();
            }

            @Override
            public void onSuccess(PricesContainerModel container, String eTag) {
                boolean promoEnabled = premium.isPromoEnabled() || PromotionHelper.isAnyOfferActive();
                List<PriceModel> filteredPrices = PriceUtils.filterPrices(container, premium, promoEnabled);
                // The field must be set before startBilling, because collectAlternativePrices
                // reads the field rather than the argument.
                product = new Product(null, premium.getId(), premium.getName(), "premium", premium.getJnId(), filteredPrices);
                getView().showProduct(product);
                startBilling(context, product);
                getView().hideProgress();
            }

            @Override
            public ListRequest<PricesContainerModel> createCall(PaymentApi api) {
                return userSettings.isLoggedIn() ? api.getPayuPricesAsync() : api.getPayuPricesWithoutAuthAsync();
            }

            @Override
            public void onCanceled() {
            }
        }, PaymentApi.class, false);
    }

    /**
     * The Google Play list is shown with the flag true; the PayPal and PayU lists with false.
     */
    public void onPaymentMethodSelected(PaymentMethod pm) {
        switch (pm) {
            case GOOGLE_PLAY: {
                getView().showPrices(skuList, lifetimePrices, true);
                break;
            }
            case PAYPAL: {
                getView().showPrices(skuList, paypalPrices, false);
                break;
            }
            case PAYU: {
                getView().showPrices(skuList, payuPrices, false);
                break;
            }
        }
    }

    /**
     * With no product, loads the offer first, and loadPriceList calls back here with one.
     * Otherwise it collects alternative prices, builds a client whose purchase listener is bound
     * to the given product, and connects.
     */
    void startBilling(final Context context, final Product product) {
        if (product == null) {
            loadPremiumOffer(context);
        } else {
            collectAlternativePrices();
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                    .setListener((billingResult, list) -> onPurchasesUpdated(product, billingResult, list))
                    .build();

            billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The subscription query starts whatever the setup result was; disconnects get
                    // no handling.
                    querySubscriptionDetails();
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Sends a buying message through the error-report endpoint with a debug report tagged with
     * PurchaseFragment's name; every outcome is ignored.
     */
    void logPurchaseAttempt(String msg) {
        MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<IdModel, EnrichApi>() {
                    @Override
                    public ApiCall<IdModel> createCall(EnrichApi api) {
                        return api.reportError(
                                "android buying " + msg,
                                "application", UiHelper.buildDebugReport(PurchaseFragment.class.getSimpleName()));
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                    }

                    @Override
                    public void onError(Exception error) {
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, EnrichApi.class);
    }

    public void setSelectedSku(SkuDetails selectedSku) {
        this.selectedSku = selectedSku;
    }

    /**
     * Has to be set before a purchase completes, because onPurchasesUpdated reads it at that
     * moment.
     */
    public void setSavePurchaseOnly(boolean savePurchaseOnly) {
        this.savePurchaseOnly = savePurchaseOnly;
    }

    @Override
    public void detach() {
        // Cancels pending offer and price loads before the base detach.
        if (premiumsRequest != null) {
            premiumsRequest.cancel();
        }

        if (pricesRequest != null) {
            pricesRequest.cancel();
        }

        super.detach();
    }
}
