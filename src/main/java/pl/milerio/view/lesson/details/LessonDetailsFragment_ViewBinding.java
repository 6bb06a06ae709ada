/*
 * Binds and releases the five view fields of LessonDetailsFragment: the two name labels and the
 * three CategoryView rows. The constructor finds each view by id under the given root and assigns
 * it to the fragment. unbind nulls them so the fragment holds no views after its own view is gone.
 */
package pl.milerio.view.lesson.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.component.CategoryView;

public class LessonDetailsFragment_ViewBinding implements Unbinder {
    private LessonDetailsFragment target;

    @UiThread
    public LessonDetailsFragment_ViewBinding(LessonDetailsFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here with an exception naming the field,
        // rather than later as a null field.
        target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'tvLessonName'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", TextView.class);
        target.categoryNew = Utils.findRequiredViewAsType(source, R.id.categoryNew, "field 'categoryNew'", CategoryView.class);
        target.categoryHard = Utils.findRequiredViewAsType(source, R.id.categoryHard, "field 'categoryHard'", CategoryView.class);
        target.categoryAll = Utils.findRequiredViewAsType(source, R.id.categoryAll, "field 'categoryAll'", CategoryView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonDetailsFragment target = this.target;
        // A second unbind throws instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated call hit the check above.
        this.target = null;

        // After this, showLesson sees tvLessonName as null and skips filling the views.
        target.tvLessonName = null;
        target.tvCourseName = null;
        target.categoryNew = null;
        target.categoryHard = null;
        target.categoryAll = null;
    }
}
