/*
 * Hosts the settings fragment for one course folder under a toolbar with an up button. The folder
 * arrives wrapped with Parceler in the intent extras and is handed on to
 * CourseSettingsFragment.newInstance.
 */
package pl.milerio.view.course.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FolderModel;

import org.parceler.Parcels;

public class CourseSettingsActivity extends BaseActivity {

    /**
     * Uses the fragment's PARAM_COURSE key, so initViews reads the folder back from the same
     * extra.
     */
    public static class CourseIntent extends AppIntent {
        public CourseIntent(FolderModel course, Context context) {
            super(context, CourseSettingsActivity.class);
            putExtra(CourseSettingsFragment.PARAM_COURSE, Parcels.wrap(FolderModel.class, course));
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The status bar is made transparent, and UiHelper applies insets to the base layout and
        // the toolbar.
        UiHelper.setStatusBarTransparent(this, false, true);
        ConstraintLayout clBase = findViewById(R.id.clBase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.course_details_settings);
        UiHelper.setInsetsListener(clBase, toolbar);

        setSupportActionBar(toolbar);
        setHomeUpEnabled(true);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it with its own saved state, and adding another would stack a second copy in
        // the container.
        if (savedInstanceState == null) {
            FolderModel course
                    = (FolderModel) Parcels.unwrap(getIntent().getParcelableExtra(CourseSettingsFragment.PARAM_COURSE));
            Fragment adaptiveFragment
                    = CourseSettingsFragment.newInstance(course);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, adaptiveFragment)
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_settings;
    }

}
