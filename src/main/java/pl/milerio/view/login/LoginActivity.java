/*
 * Hosts the login fragment in a blank layout that draws under a transparent status bar with dark
 * status-bar icons. An optional referrer string is passed from the launching intent to the
 * fragment.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class LoginActivity extends BaseActivity {

    /**
     * Stores the referrer under "PARAM_EXTRA_REFERRER", the key initViews reads back.
     */
    public static class LoginIntentBuilder extends AppIntent {

        public LoginIntentBuilder(Context context, String referrer) {
            this(context);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
        }

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity.class);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, true, true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setTitle(R.string.login_title);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            String referrer = getIntent().getStringExtra("PARAM_EXTRA_REFERRER");
            Fragment fragment = LoginFragment.newInstance(referrer);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }
}
