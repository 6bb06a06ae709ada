/*
 * Turns a Google Play Billing purchase into the fields recorded for it: item and price ids, the
 * purchase token, a formatted date, the raw JSON and an id built by PurchaseIdGenerator.
 * fromPurchase must run before the getters return anything but defaults.
 */
package pl.milerio.connection.model;

import com.android.billingclient.api.Purchase;

import app.helpers.PurchaseIdGenerator;

public class PurchasedItem {

    private int itemId;
    private int priceId;
    private String orderId;
    private String when;
    private String data;
    private String hash;

    // The SKU has the form item_<itemId>_<priceId>. orderId holds the purchase token, because
    // callers consume the purchase with it.
    public void fromPurchase(Purchase purchase, int itemId) {
        this.itemId = itemId;
        // Uses only the first SKU and its third underscore-separated part; for example,
        // "item_12_34" gives 34. An empty SKU list, fewer than three parts or a non-numeric part
        // throws an exception.
        this.priceId = Integer.parseInt(purchase.getSkus().get(0).split("_")[2]);
        this.orderId = purchase.getPurchaseToken();
        this.when = PurchaseIdGenerator.formatPurchaseDate(purchase);
        this.data = purchase.getOriginalJson();
        this.hash = PurchaseIdGenerator.buildPurchaseId(purchase, itemId);
    }

    public int getItemId() {
        return itemId;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getWhen() {
        return when;
    }

    public String getData() {
        return data;
    }

    public String getHash() {
        return hash;
    }
}
