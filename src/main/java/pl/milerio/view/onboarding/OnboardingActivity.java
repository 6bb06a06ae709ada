/*
 * Hosts the welcome screen. It supplies the layout to inflate, then in initViews wires window
 * insets, a transparent status bar, the welcome title and the toolbar as the action bar with an up
 * arrow. The nested AppIntent subclass builds the Intent that starts this activity, so callers
 * need only a Context.
 */
package pl.milerio.view.onboarding;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

public class OnboardingActivity extends BaseActivity {
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setInsetsListener(coordinatorLayout, toolbar);
        // Status bar and insets are set up before the toolbar becomes the action bar, and the
        // insets listener is given both the root and the toolbar.
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.welcome);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null. The up arrow and home icon are enabled only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Wraps this activity's class so a launcher writes new OnboardingIntent(context) rather than
     * naming the class itself.
     */
    public static class OnboardingIntent extends AppIntent {
        public OnboardingIntent(Context packageContext) {
            super(packageContext, OnboardingActivity.class);
        }
    }
}
