/*
 * Hosts the screen shown after a premium purchase succeeds. It makes the status bar transparent,
 * sets the premium title and up navigation, and places BuyPremiumSuccessfulFragment in the
 * container. IntentBuilder builds the Intent that launches it.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import app.base.AppIntent;
import app.base.BaseActivity;

public class BuyPremiumSuccessfulActivity extends BaseActivity {

    public static class IntentBuilder extends AppIntent {
        public IntentBuilder(Context context) {
            super(context, BuyPremiumSuccessfulActivity.class);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.premium_title);
        setHomeUpEnabled(true);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BuyPremiumSuccessfulFragment.newInstance(), BuyPremiumSuccessfulFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_premium;
    }
}
