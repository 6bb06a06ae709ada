/*
 * Hosts the multi-language onboarding screen. It supplies the layout, makes the status bar
 * transparent and sets the welcome title. Unlike OnboardingActivity it installs no toolbar itself.
 * MultiLearningLanguageOnboardingFragment casts its activity to this class and sets its own
 * toolbar as the action bar.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.content.Context;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

public class MultiLearningOnboardingActivity extends BaseActivity {
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;


    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.welcome);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_learning_language_onboarding;
    }

    /**
     * Wraps this activity's class so callers start it with new
     * MultiLearningOnboardingIntent(context).
     */
    public static class MultiLearningOnboardingIntent extends AppIntent {

        public MultiLearningOnboardingIntent(Context packageContext) {
            super(packageContext, MultiLearningOnboardingActivity.class);
        }
    }
}
