/*
 * Hosts the registration screen: a blank container layout that, on first creation, adds a
 * RegisterFragment carrying the referrer string from the intent extras.
 */
package pl.milerio.view.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class RegisterActivity extends BaseActivity {

    public static class RegisterIntentBuilder extends AppIntent {

        public RegisterIntentBuilder(Context context) {
            super(context, RegisterActivity.class);
        }

        /**
         * The referrer goes under the same extra key that initViews reads back and forwards to the
         * fragment.
         */
        public RegisterIntentBuilder(Context context, String referrer) {
            this(context);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, true, true);
        // Draw behind the status bar and use dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setTitle(R.string.register);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy in flContainer.
        if (savedInstanceState == null) {
            Fragment fragment = RegisterFragment.newInstance(getIntent().getStringExtra("PARAM_EXTRA_REFERRER"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment)
                    .commit();
        }
    }
}
