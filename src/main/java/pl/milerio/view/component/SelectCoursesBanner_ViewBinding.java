/*
 * Binds SelectCoursesBanner's two fields and its button click, and undoes both in unbind.
 * btnSelectCourse is not a field of the banner; it is looked up only to attach a debouncing
 * listener that calls onSelectCourseClick and ignores taps that come before the previous one has
 * been handled. A missing id makes Utils throw with the quoted description, and a second unbind
 * throws.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SelectCoursesBanner_ViewBinding implements Unbinder {
    private SelectCoursesBanner target;

    /**
     * Kept only so unbind can remove the click listener; it is nulled afterwards.
     */
    private View btnSelectCourseView;

    @UiThread
    public SelectCoursesBanner_ViewBinding(final SelectCoursesBanner target, View source) {
        this.target = target;

        target.llSelectCourses = Utils.findRequiredViewAsType(source, R.id.llSelectCourses, "field 'llSelectCourses'", LinearLayout.class);
        target.tvCourseToSelectCount = Utils.findRequiredViewAsType(source, R.id.tvCourseToSelectCount, "field 'tvCourseToSelectCount'", TextView.class);
        // The description names only the method, because this view is used solely as a click
        // source.
        View view = Utils.findRequiredView(source, R.id.btnSelectCourse, "method 'onSelectCourseClick'");
        this.btnSelectCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectCourseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCoursesBanner target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llSelectCourses = null;
        target.tvCourseToSelectCount = null;

        // After this, taps no longer reach a banner whose fields are now null.
        btnSelectCourseView.setOnClickListener(null);
        btnSelectCourseView = null;
    }
}
