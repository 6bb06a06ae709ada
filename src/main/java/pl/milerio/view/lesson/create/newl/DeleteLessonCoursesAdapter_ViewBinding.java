/*
 * Links DeleteLessonCoursesAdapter's three row fields to views inside the row passed to
 * ButterKnife.bind, and unlinks them again.
 */
package pl.milerio.view.lesson.create.newl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class DeleteLessonCoursesAdapter_ViewBinding implements Unbinder {

    private DeleteLessonCoursesAdapter target;

    @UiThread
    public DeleteLessonCoursesAdapter_ViewBinding(DeleteLessonCoursesAdapter target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the field name
        // in the message says which one. The row layout must contain tvName, ivCourseImage and
        // tvCourseSpinnerHeader.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'",
                TextView.class);
        target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.ivCourseImage, "field 'ivCourseImage'",
                ImageView.class);
        target.tvCourseSpinnerHeader = Utils.findRequiredViewAsType(source, R.id.tvCourseSpinnerHeader, "field 'tvCourseSpinnerHeader'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteLessonCoursesAdapter target = this.target;
        // Unbinding twice throws, because the target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivCourseImage = null;
        target.tvCourseSpinnerHeader = null;
    }
}
