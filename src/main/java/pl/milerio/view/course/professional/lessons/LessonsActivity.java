/*
 * Hosts the lesson list for one course. A caller builds LessonsIntentBuilder with a CourseModel,
 * which Parceler wraps into the intent extras. initViews unwraps it and puts a
 * ProfessionalCourseLessonsFragment for that course into the container.
 */
package pl.milerio.view.course.professional.lessons;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import pl.milerio.connection.model.CourseModel;

import app.base.AppIntent;
import app.base.BaseActivity;
import org.parceler.Parcels;

public class LessonsActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(getString(R.string.activity_lessons_title));
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            Parcelable wrappedCourse = getIntent().getParcelableExtra(LessonsIntentBuilder.PARAM_EXTRA_COURSE);
            CourseModel course = Parcels.unwrap(wrappedCourse);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lesson_fragment,
                            ProfessionalCourseLessonsFragment.newInstance(course))
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons;
    }

    public static class LessonsIntentBuilder extends AppIntent {
        /**
         * The builder and initViews both use this key, so the extra is written and read under the
         * same name.
         */
        private static final String PARAM_EXTRA_COURSE = "PARAM_EXTRA_COURSE";

        public LessonsIntentBuilder(Context context, CourseModel courseModel) {
            super(context, LessonsActivity.class);
            this.putExtra(PARAM_EXTRA_COURSE, Parcels.wrap(courseModel));
        }
    }
}
