/*
 * Hosts the text-import screen. ImportTextLauncher builds an intent that targets this activity.
 * The base class inflates the layout returned by getLayoutId, and initViews then styles the status
 * bar and sets the screen title.
 */
package pl.milerio.view.importflashcards.importtext;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class ImportTextActivity extends BaseActivity {


    public static class ImportTextLauncher extends AppIntent {
        public ImportTextLauncher(Context context) {
            super(context, ImportTextActivity.class);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this,false, true);
        setTitle(R.string.fab_import_flashcards);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_import_text;
    }
}
