/*
 * Hosts EditLessonFragment on a screen for editing one lesson. EditLessonIntentBuilder packs the
 * lesson id, name, privacy flag and folder into the intent, wrapping the folder with Parceler.
 * initViews reads the same keys back and hands the values to the fragment's factory.
 */
package pl.milerio.view.lesson.edit;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;

import app.helpers.UiHelper;

import org.parceler.Parcels;

import pl.milerio.connection.model.FolderModel;

public class EditLessonActivity extends SingleFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_lesson;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.edit_lesson_title);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing id falls back to -1 and a missing privacy flag to false.
            int lessonId = getIntent().getIntExtra(EditLessonIntentBuilder.PARAM_LESSON_ID, -1);
            String lessonName = getIntent().getStringExtra(EditLessonIntentBuilder.PARAM_LESSON_NAME);
            boolean isLessonPrivate = getIntent().getBooleanExtra(EditLessonIntentBuilder.PARAM_LESSON_PRIVATE, false);
            FolderModel folder = Parcels.unwrap(getIntent().getParcelableExtra(EditLessonIntentBuilder.PARAM_FOLDER));
            getSupportFragmentManager().beginTransaction().add(R.id.container, EditLessonFragment.newInstance(lessonId, lessonName, isLessonPrivate, folder), "EDIT_LESSON_FRAGMENT").commit();
        }
    }

    public static class EditLessonIntentBuilder extends AppIntent {

        /**
         * These keys are package-visible, so EditLessonFragment reuses them for its own arguments
         * bundle.
         */
        static final String PARAM_LESSON_ID = "PARAM_LESSON_ID";
        static final String PARAM_LESSON_NAME = "PARAM_LESSON_NAME";
        static final String PARAM_LESSON_PRIVATE = "PARAM_LESSON_PRIVATE";
        static final String PARAM_FOLDER = "PARAM_FOLDER";

        public EditLessonIntentBuilder(int lessonId, String lessonName, boolean isPrivate, FolderModel folder, Context context) {
            super(context, EditLessonActivity.class);
            putExtra(PARAM_LESSON_ID, lessonId);
            putExtra(PARAM_LESSON_NAME, lessonName);
            putExtra(PARAM_LESSON_PRIVATE, isPrivate);
            putExtra(PARAM_FOLDER, Parcels.wrap(FolderModel.class, folder));
        }

    }

}
