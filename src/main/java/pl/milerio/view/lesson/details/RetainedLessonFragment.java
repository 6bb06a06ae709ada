/*
 * Keeps a LessonModel across configuration changes through setRetainInstance, and also writes it
 * into the saved-state bundle as a Parceler parcel that onCreate reads back. The lesson can be
 * copied to and from a LessonViewModel. On API 24 (N) and above, a StoredBundleCache is also
 * restored in onCreate and saved with the state.
 */
package pl.milerio.view.lesson.details;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.StoredBundleCache;

public class RetainedLessonFragment extends Fragment {
    private static final String STATE = "LessonKey";

    private LessonModel lesson;
    private StoredBundleCache quizHelper;


    public static RetainedLessonFragment newInstance() {
        return new RetainedLessonFragment();
    }

    public void clearLesson() {
        lesson = null;
    }

    public void restoreLesson(LessonViewModel model) {
        setLesson(model.getLesson());
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public void setLesson(LessonModel lesson) {
        this.lesson = lesson;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the lesson field in memory while the activity is recreated.
        setRetainInstance(true);

        quizHelper = new StoredBundleCache("5.0.53", 50000053);
        // The cache is validated before any bundle is restored from it.
        quizHelper.validateCache();

        if (savedInstanceState != null) {
            // The bundle cache is used only on Android N and newer; older versions restore only
            // the lesson.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                quizHelper.restoreBundle(savedInstanceState, false);
            }
            lesson = (LessonModel) Parcels.unwrap(savedInstanceState.getParcelable(STATE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under STATE, the key onCreate reads back.
        outState.putParcelable(STATE, Parcels.wrap(lesson));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            quizHelper.saveBundle(outState);
        }
    }
}
