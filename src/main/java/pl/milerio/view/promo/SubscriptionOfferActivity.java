/*
 * Hosts the subscription offer fragment in a blank layout with a transparent status bar and no
 * action bar. The intent builder can carry the promo flag, which initViews reads and passes on to
 * the fragment. Leaving the screen with back counts as one offer rejection.
 */
package pl.milerio.view.promo;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;

import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;

public class SubscriptionOfferActivity extends BaseActivity {

    public static class SubscriptionOfferIntentBuilder extends AppIntent {
        public SubscriptionOfferIntentBuilder(Context context) {
            super(context, SubscriptionOfferActivity.class);
        }

        public SubscriptionOfferIntentBuilder(Context context, boolean enablePromoCode) {
            super(context, SubscriptionOfferActivity.class);
            // The one-argument constructor sets no extra, so initViews then reads false.
            putExtra(SubscriptionOfferFragment.PARAM_EXTRA_ENABLE_PROMO, enablePromoCode);
        }
    }

    @Override
    public void onBackPressed() {
        // The close views count their own rejection and finish the activity directly, so this
        // handler does not run on those paths and no exit is counted twice.
        MilerioApplication.getInstance().getUserSettings().setOfferRejections(
            MilerioApplication.getInstance().getUserSettings().getOfferRejections() + 1);

        super.onBackPressed();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, false);
        hideActionBar();

        // On recreation the fragment manager restores the existing fragment; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            boolean enablePromoCode = getIntent().getBooleanExtra(SubscriptionOfferFragment.PARAM_EXTRA_ENABLE_PROMO, false);
            SubscriptionOfferFragment fragment = SubscriptionOfferFragment.newInstance(enablePromoCode);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }
}
