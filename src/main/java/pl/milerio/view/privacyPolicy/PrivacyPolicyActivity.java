/*
 * Shows the privacy policy screen with a privacy-policy title and a visible back button, and
 * places the policy fragment in the layout's container view.
 */
package pl.milerio.view.privacyPolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Intent already aimed at this activity, so a caller only needs a context to open the screen.
     */
    public static class PrivacyPolicyIntent extends Intent {
        public PrivacyPolicyIntent(Context packageContext) {
            super(packageContext, PrivacyPolicyActivity.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.settings_privacy_policy));
        setBackButtonVisible(true);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the old one and adding again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PrivacyPolicyFragment.newInstance())
                    .commit();
        }
    }

}
