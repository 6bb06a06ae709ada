/*
 * Hosts CourseTabFragment for one folder passed as a Parceler-wrapped intent extra. On recreation
 * the folder is restored from saved state instead of the intent. IntentBuilder creates the
 * launching intent and can optionally request that learning start immediately.
 */
package pl.milerio.view.course;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import org.parceler.Parcels;

import pl.milerio.connection.model.FolderModel;

public class CourseTabActivity extends BaseActivity {

    private FolderModel folder;
    private CourseTabFragment fragment;

    @Override
    public String getScreenName() {
        // Reads the folder from the intent extras on every call rather than from the field, and
        // returns an empty string when it unwraps to null.
        FolderModel folderModel = Parcels.unwrap(getIntent().getExtras().getParcelable(CourseTabActivity.IntentBuilder.PARAM_COURSE));

        if (folderModel != null) {
            // For example, a folder with id 5 named Basics gives "CourseTabActivity(folderId = 5
            // folderName=Basics)".
            return getClass().getSimpleName() + "(folderId = " + folderModel.getId() + " folderName=" + folderModel.getName() + ")";
        } else {
            return "";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key initViews reads back, so the folder survives recreation.
        outState.putParcelable(CourseTabActivity.IntentBuilder.PARAM_COURSE, Parcels.wrap(folder));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        // Volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTitle(R.string.course_title);

		// The intent is used on first creation. Afterwards the saved copy is used, which holds the
		// folder as it was when saved.
		if (savedInstanceState == null) {
			folder = Parcels.unwrap(getIntent().getExtras().getParcelable(IntentBuilder.PARAM_COURSE));
		} else {
			folder = Parcels.unwrap(savedInstanceState.getParcelable(IntentBuilder.PARAM_COURSE));
		}

		// Read from the intent on first creation only; after recreation it is false. It is also
		// false when the two-argument builder was used.
		boolean startLearning = savedInstanceState == null
				&& getIntent().getBooleanExtra(IntentBuilder.PARAM_AUTO_START_LEARNING, false);
		fragment = CourseTabFragment.newInstance(folder, startLearning);

        // replace is used so that, after recreation, a fragment restored by the fragment manager
        // into the container is swapped out rather than stacked under the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course;
    }

    public static class IntentBuilder extends AppIntent {

        /**
         * These keys are separate from CourseTabFragment's identically named keys. Those live in
         * the fragment's arguments, not the intent.
         */
        private static final String PARAM_COURSE = "PARAM_COURSE";
        private static final String PARAM_AUTO_START_LEARNING = "PARAM_AUTO_START_LEARNING";

        /**
         * Adds no auto-start extra, so initViews reads false.
         */
        public IntentBuilder(Context context, FolderModel folderModel) {
            super(context, CourseTabActivity.class);
            putExtra(PARAM_COURSE, Parcels.wrap(folderModel));
        }

		public IntentBuilder(Context context, FolderModel folderModel, boolean autoStartLearning) {
			super(context, CourseTabActivity.class);
			putExtra(PARAM_COURSE, Parcels.wrap(folderModel));
			putExtra(PARAM_AUTO_START_LEARNING, autoStartLearning);
        }
    }
}
