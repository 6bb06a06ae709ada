/*
 * Hosts the native-language screen in a blank container. It passes the chosen language and the
 * registration flag from its launching intent to NativeLanguageFragment. NativeLanguageIntent
 * builds that intent with the matching extra keys.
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

public class NativeLanguageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.native_language_title);
        // Added only on first creation; on recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment nativeLanguageFragment = NativeLanguageFragment.newInstance(
                    getIntent().getStringExtra("PARAM_CHOSEN_LANGUAGE"),
                    getIntent().getBooleanExtra("PARAM_FROM_REGISTER", false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, nativeLanguageFragment)
                    .commit();
        }
    }

    public static class NativeLanguageIntent extends AppIntent {

        /**
         * Puts no chosen language, so the activity reads null for that extra.
         */
        public NativeLanguageIntent(boolean fromRegister, Context context) {
            super(context, NativeLanguageActivity.class);
            putExtra("PARAM_FROM_REGISTER", fromRegister);
            // When coming from registration, the new activity replaces everything in the task, so
            // back does not return to the earlier screens.
            if (fromRegister) {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        public NativeLanguageIntent(String chosenLanguage, boolean fromRegister, Context context) {
            super(context, NativeLanguageActivity.class);
            putExtra("PARAM_CHOSEN_LANGUAGE", chosenLanguage);
            putExtra("PARAM_FROM_REGISTER", fromRegister);
            if (fromRegister) {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }
}
