/*
 * Screen contract the purchase presenter drives: loading and error states, payment options, price
 * lists, SKU details and purchase completion, plus two getters it reads for analytics prices.
 */
package pl.milerio.view.purchase;

import androidx.annotation.StringRes;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingFlowParams;

import java.util.List;

import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;

public interface PurchaseView {
    void showLoading();

    void hideProgress();

    void showLoadError();

    void showSkuDetails(BillingFlowParams flowParams, SkuDetails details);

    void setPaymentOptions(boolean google, boolean paypal, boolean payu);

    /**
     * google tells whether alternativePrices are Google Play prices or PayPal/PayU ones.
     */
    void showPrices(List<SkuDetails> skuDetails, List<PriceModel> alternativePrices, boolean google);

    PriceModel getPrice();

    SkuDetails getSkuDetails();

    void finishPurchase();

    void showMessage(@StringRes int messageResId, int duration);

    void showError();

    void hideDialog();

    void showProduct(Product product);
}
