// Stand-in for com.google.android.gms:play-services-analytics (not served by the registry): records nothing.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    public ProductAction(String action) {
    }

    public ProductAction setTransactionId(String transactionId) {
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return this;
    }
}
