/*
 * Hosts the splash and login screen as a single fragment in a blank layout, with a transparent
 * status bar. SplashIntent writes the auto-login flag and display mode into the launching intent.
 * initViews reads them back under the same keys that SplashFragment defines and passes them to the
 * fragment.
 */
package pl.milerio.view.splash;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        findViewById(R.id.flContainer).setFitsSystemWindows(false);
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle("");

        // After recreation the fragment manager restores the existing fragment, so adding a new
        // one only on a fresh start keeps two splash fragments from stacking in the container.
        if (savedInstanceState == null) {
            // A missing extra falls back to auto-login false and MODE_NORMAL. The referrer is
            // always null on this path.
            final Fragment fragment = SplashFragment.newInstance(null, getIntent().getBooleanExtra(SplashFragment.PARAM_EXTRA_AUTO_LOGIN, false), getIntent().getIntExtra(SplashFragment.PARAM_EXTRA_MODE, SplashFragment.MODE_NORMAL));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }

    }

    /**
     * Use this intent to open the splash screen, so the extras carry exactly the keys that
     * initViews reads.
     */
    public static class SplashIntent extends AppIntent {

        public SplashIntent(final Context context, final boolean autoLogin, int mode) {
            super(context, SplashActivity.class);
            putExtra(SplashFragment.PARAM_EXTRA_AUTO_LOGIN, autoLogin);
            putExtra(SplashFragment.PARAM_EXTRA_MODE, mode);
        }
    }
}
