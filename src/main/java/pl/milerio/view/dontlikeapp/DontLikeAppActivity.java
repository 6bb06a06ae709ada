/*
 * Hosts the "don't like the app" report fragment in a single-fragment activity, sets the title
 * string when views are initialised and supplies the activity_error layout.
 */
package pl.milerio.view.dontlikeapp;

import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.base.SingleFragmentActivity;

public class DontLikeAppActivity extends SingleFragmentActivity {
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.report_error_flashcard_other_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error;
    }
}
