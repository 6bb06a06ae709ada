/*
 * Hosts the flashcard import screen: applies a transparent status bar with flag values fixed here,
 * sets the screen title and supplies the layout that holds the import fragment.
 */
package pl.milerio.view.importflashcards;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class ImportFlashcardsActivity extends BaseActivity {
	@Override
	public void initViews(Bundle savedInstanceState) {
		UiHelper.setStatusBarTransparent(this, false, true);
		setTitle(R.string.fab_import_flashcards);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_import_flashcards;
	}

	/**
	 * Gives callers an intent that opens this activity without naming the class themselves.
	 */
	public static class ActivityIntent extends AppIntent {
		public ActivityIntent(Context packageContext) {
			super(packageContext, ImportFlashcardsActivity.class);

		}
	}


}
