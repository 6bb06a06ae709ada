/*
 * Hosts a PurchaseFragment built from extras written by PurchaseIntent. The intent wraps products
 * with Parceler, stores the validity date as epoch milliseconds and passes the tracking category
 * as a Serializable. initViews reads the same keys and adds the fragment under a tag, and
 * onActivityResult uses that tag to pass results to it.
 */
package pl.milerio.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseActivity;
import app.helpers.UiHelper;

import java.util.Date;

import pl.milerio.connection.model.Product;
import pl.milerio.utils.AnalyticsTracker;

import org.parceler.Parcels;

public class PurchaseActivity extends BaseActivity {

    /**
     * Results go only to the fragment added under this tag; if it is absent they are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("purchase_fragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setHomeUpEnabled(true);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PurchaseFragment.newInstance(
                            (Product) Parcels.unwrap(getIntent().getExtras().getParcelable("KEY_PRODUCT")),
                            (Product) Parcels.unwrap(getIntent().getExtras().getParcelable("KEY_SUBS_PRODUCT")),
                            new Date(getIntent().getExtras().getLong("KEY_VALID_TO")),
                            getIntent().getExtras().getBoolean("KEY_LIFETIME_ONLY"),
                            (AnalyticsTracker.TrackingCategory) getIntent().getExtras().getSerializable("KEY_TRACKER_CATEGORY")),
                            "purchase_fragment")
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    /**
     * Builds the launch intent for PurchaseActivity; its keys must match the ones initViews reads.
     */
    public static class PurchaseIntent extends Intent {
        public PurchaseIntent(Product product, Date validTo, boolean infiniteTypeAllow, AnalyticsTracker.TrackingCategory category, Context packageContext) {
            super(packageContext, PurchaseActivity.class);
            putExtra("KEY_PRODUCT", Parcels.wrap(product));
            // A null date is stored as 0, which initViews turns into new Date(0), the epoch start.
            putExtra("KEY_VALID_TO", validTo == null ? 0 : validTo.getTime());
            putExtra("KEY_TRACKER_CATEGORY", category);
            putExtra("KEY_LIFETIME_ONLY", infiniteTypeAllow);
        }
        /**
         * Same as the first constructor, but also wraps a subscription product under
         * KEY_SUBS_PRODUCT, which the first constructor never sets.
         */
        public PurchaseIntent(Product product, Product subsProduct, Date validTo, boolean infiniteTypeAllow, AnalyticsTracker.TrackingCategory category, Context packageContext) {
            super(packageContext, PurchaseActivity.class);
            putExtra("KEY_PRODUCT", Parcels.wrap(product));
            putExtra("KEY_SUBS_PRODUCT", Parcels.wrap(subsProduct));
            putExtra("KEY_VALID_TO", validTo == null ? 0 : validTo.getTime());
            putExtra("KEY_TRACKER_CATEGORY", category);
            putExtra("KEY_LIFETIME_ONLY", infiniteTypeAllow);
        }
    }
}
