/*
 * Links AddLessonCoursesAdapter's two row fields to views inside a row, and unlinks them again.
 * The adapter's ButterKnife.bind call uses this binding on each folder row it inflates.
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

public class AddLessonCoursesAdapter_ViewBinding implements Unbinder {

    private AddLessonCoursesAdapter target;

    @UiThread
    public AddLessonCoursesAdapter_ViewBinding(AddLessonCoursesAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
        // another type. So the row layout must contain tvName and ivCourseImage.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'",
                TextView.class);
        target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.ivCourseImage, "field 'ivCourseImage'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddLessonCoursesAdapter target = this.target;
        // The target is cleared before the fields are, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivCourseImage = null;
    }
}
