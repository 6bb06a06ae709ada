/*
 * Shows the interface-language picker in a blank layout. The caller's chosen language code travels
 * as the PARAM_CHOSEN_LANGUAGE extra, which InterfaceLanguageIntent writes and initViews hands to
 * the fragment as its argument.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

/**
 * Hosts InterfaceLanguageFragment, the app (interface) language picker opened from Settings.
 */
public class InterfaceLanguageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment interfaceLanguageFragment = InterfaceLanguageFragment.newInstance(
                    getIntent().getStringExtra("PARAM_CHOSEN_LANGUAGE"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, interfaceLanguageFragment)
                    .commit();
        }
    }

    public static class InterfaceLanguageIntent extends AppIntent {

        public InterfaceLanguageIntent(String chosenLanguage, Context context) {
            super(context, InterfaceLanguageActivity.class);
            // This key must match the literal read in initViews. A null language is stored as is
            // and reaches the fragment as null.
            putExtra("PARAM_CHOSEN_LANGUAGE", chosenLanguage);
        }
    }
}
