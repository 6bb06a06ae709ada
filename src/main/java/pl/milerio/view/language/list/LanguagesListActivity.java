/*
 * Hosts one LanguagesListFragment, copying the four intent extras (order-button flag,
 * multilanguage flag, save-after-select flag and the selected-languages map) into its arguments.
 * IntentBuilder writes those extras under the same keys, so callers start the screen through it.
 * The fragment is added only on first creation.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import java.util.HashMap;

public class LanguagesListActivity extends SingleFragmentActivity {

    /**
     * These keys name both the intent extras and the fragment argument entries, so the fragment
     * reads its arguments back under the same names.
     */
    public static String orderButtonKey = "KEY_EXTRA_CHANGE_LANGUAGES_ORDER_BUTTON";
    public static String multilanguageKey = "KEY_EXTRA_CHANGE_LANGUAGES_MULTILANGUAGE";
    public static String languagesKey = "KEY_EXTRA_CHANGE_LANGUAGES_LANGUAGES";
    public static String saveAfterSelectKey = "KEY_EXTRA_CHANGE_LANGUAGES_SAVE_AFTER_SELECT";

    @Override
    public int getLayoutId() {
        return R.layout.activity_languages_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);

        // After recreation the fragment manager already holds the restored fragment, so adding it
        // again would stack a second list on top.
        if (savedInstanceState == null) {
            // A missing boolean extra reads as false. A missing map arrives as null, which the
            // fragment treats as no preselection.
            LanguagesListFragment fragment = LanguagesListFragment.newInstance(
                    getIntent().getBooleanExtra(orderButtonKey, false),
                    getIntent().getBooleanExtra(multilanguageKey, false),
                    getIntent().getBooleanExtra(saveAfterSelectKey, false),
                    (HashMap<String, String>) getIntent().getSerializableExtra(languagesKey));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, fragment)
                    .commit();
        }
    }

    public static class IntentBuilder extends AppIntent {
        /**
         * languages may be null; the fragment then hides its Next button in multilanguage mode.
         */
        public IntentBuilder(Context context, boolean orderButton, boolean multilanguage, HashMap<String, String> languages, boolean saveAfterSelect) {
            super(context, LanguagesListActivity.class);
            putExtra(orderButtonKey, orderButton);
            putExtra(multilanguageKey, multilanguage);
            putExtra(languagesKey, languages);
            putExtra(saveAfterSelectKey, saveAfterSelect);
        }
    }
}
