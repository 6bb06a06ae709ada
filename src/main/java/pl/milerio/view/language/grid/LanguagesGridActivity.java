/*
 * Opens the language grid in a blank layout, passing on only the PARAM_SECOND_STEP flag from its
 * intent. LanguagesGridIntent writes that flag and, when the screen is opened from registration,
 * also clears the task.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

/**
 * Hosts LanguagesGridFragment. No chosen-language map is passed, so the grid starts unmarked.
 */
public class LanguagesGridActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        if (savedInstanceState == null) {
            // A missing PARAM_SECOND_STEP extra reads as false.
            Fragment languagesGridFragment = LanguagesGridFragment.newInstance(null,
                    getIntent().getBooleanExtra("PARAM_SECOND_STEP", false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, languagesGridFragment)
                    .commit();
        }
    }

    public static class LanguagesGridIntent extends AppIntent {

        public LanguagesGridIntent(Context context, boolean fromRegister, boolean secondStep) {
            super(context, LanguagesGridActivity.class);
            putExtra("PARAM_SECOND_STEP", secondStep);
            // NEW_TASK together with CLEAR_TASK finishes every activity already in the task before
            // this one starts, so Back cannot return to the registration screens.
            if (fromRegister) {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }
}
