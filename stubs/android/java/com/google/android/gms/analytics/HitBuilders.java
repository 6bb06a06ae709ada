// Stand-in for com.google.android.gms:play-services-analytics (not served by the registry): records nothing.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        /**
         * Returns an empty map, unlike the SDK's hit parameters; every setter here ignores its
         * argument.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            return (T) this;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }
}
