/*
 * Keeps the current lesson in a retained fragment that has no view, so the lesson can outlive the
 * list fragment's view model and be parcelled into saved state. The list fragment copies its
 * lesson in before saving, then reads it back and clears it when its view model comes up empty.
 */
package pl.milerio.view.flashcards.list;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.StoredBundleCache;

import org.parceler.Parcels;

public class FlashcardsListDataFragment extends Fragment {
    private LessonModel lesson;
    private StoredBundleCache versionManager;

    public static FlashcardsListDataFragment newInstance() {
        return new FlashcardsListDataFragment();
    }

    public void clearLesson() {
        this.lesson = null;
    }

    public void restoreLesson(FlashcardsListViewModel model) {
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
        setRetainInstance(true);
        // The cache is built and validated on every creation, before any saved bundle is restored
        // into it.
        versionManager = new StoredBundleCache("5.0.53", 50000053);
        versionManager.validateCache();
        if (savedInstanceState != null) {
            // The cache only restores and saves bundles on Android N and later; on older versions
            // it is only validated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                versionManager.restoreBundle(savedInstanceState, false);
            }
            lesson = (LessonModel) Parcels.unwrap(savedInstanceState.getParcelable("LessonKey"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("LessonKey", Parcels.wrap(lesson));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            versionManager.saveBundle(outState);
        }
    }
}
