/*
 * Stores the rating view of the rate banner row in its holder and nulls it on unbind; a second
 * unbind throws. No listener is attached here, because the holder's bind hands the view the
 * adapter's rate listener.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.rate.RateView;

public class MyCoursesListAdapter$RateViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.RateViewHolder target;

    @UiThread
    public MyCoursesListAdapter$RateViewHolder_ViewBinding(MyCoursesListAdapter.RateViewHolder target, View source) {
        this.target = target;

        target.rateView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rateView'", RateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.RateViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so a repeated call fails at the check above.
        this.target = null;

        target.rateView = null;
    }
}
