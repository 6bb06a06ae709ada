/*
 * Fills the two preference-key fields of CourseSettingsFragment from string resources when
 * ButterKnife binds it. The view constructor delegates to the Context constructor through the
 * view's context. unbind has nothing to release, since only strings are set.
 */
package pl.milerio.view.course.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class CourseSettingsFragment_ViewBinding implements Unbinder {

    @Deprecated @UiThread
    public CourseSettingsFragment_ViewBinding(CourseSettingsFragment fragment, View source) {
        this(fragment, source.getContext());
    }

    @UiThread
    public CourseSettingsFragment_ViewBinding(CourseSettingsFragment fragment, Context context) {

        Resources res = context.getResources();
        fragment.prefCountNewFlashcards = res.getString(R.string.pref_course_count_new_flashcards);
        fragment.prefChooseFlashcardsRandomly = res.getString(R.string.pref_course_choose_new_flashcards_randomly);

    }

    @CallSuper @Override
    public void unbind() {

    }
}
