/*
 * Stores the label and the arrow of the row that expands or collapses hidden courses into its
 * holder, and nulls them again in unbind. No listener is attached here; the adapter sets the row's
 * click listener in onBindViewHolder. A second unbind throws IllegalStateException.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class MyCoursesListAdapter$MoreViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.MoreViewHolder target;

    @UiThread
    public MyCoursesListAdapter$MoreViewHolder_ViewBinding(MyCoursesListAdapter.MoreViewHolder target, View source) {
        this.target = target;

        target.tvExpandable = Utils.findRequiredViewAsType(source, R.id.tvExpandable, "field 'tvExpandable'", TextView.class);
        target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.MoreViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvExpandable = null;
        target.ivExpandable = null;
    }
}
