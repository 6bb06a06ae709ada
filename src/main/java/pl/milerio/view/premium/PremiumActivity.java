/*
 * Opens PremiumFragment as a full screen of its own, with the premium title and up navigation.
 * newInstance(true) is stored by the fragment as KEY_STANDALONE and passed on to its presenter.
 */
package pl.milerio.view.premium;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;

public class PremiumActivity extends BaseActivity {

    public static class IntentBuilder extends AppIntent {
        public IntentBuilder(Context context) {
            super(context, PremiumActivity.class);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.premium_title);
        setHomeUpEnabled(true);
        // The fragment is added only on first creation; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PremiumFragment.newInstance(true), PremiumFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_premium;
    }
}
