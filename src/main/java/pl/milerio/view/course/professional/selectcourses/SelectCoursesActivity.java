/*
 * Screen for choosing courses. SelectCoursesIntentBuilder starts it with no extras, and initViews
 * only makes the status bar transparent and enables the up arrow; it adds no fragment itself.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import app.base.AppIntent;
import app.base.BaseActivity;

public class SelectCoursesActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setHomeUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_courses;
    }

    public static class SelectCoursesIntentBuilder extends AppIntent {

        public SelectCoursesIntentBuilder(Context context) {
            super(context, SelectCoursesActivity.class);
        }
    }
}
