/*
 * Hosts the learning-drops screen. It makes the status bar transparent, sets the title, enables
 * the up button and maps the up action to back navigation. IntentBuilder gives callers an intent
 * aimed at this activity.
 */
package pl.milerio.view.drops;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import app.base.AppIntent;

import app.base.BaseActivity;

public class LearningDropsActivity extends BaseActivity {

    @Override
    protected void navigateUp() {
        // Up acts like back, so the screen that opened this one is shown again.
        onBackPressed();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.learning_drops_title);
        setHomeUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning_drops;
    }


    public static class IntentBuilder extends AppIntent {

        public IntentBuilder(Context context) {
            super(context, LearningDropsActivity.class);
        }
    }
}
