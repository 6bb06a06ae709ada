/*
 * Wires the course-selection fragment's list, confirm button and limit label to its fields, and
 * routes confirm-button clicks to onConfirmBtnClick. The button view is kept so that unbind can
 * remove the listener. unbind clears the fields and the listener once; a second call throws.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SelectCoursesFragment_ViewBinding implements Unbinder {
  private SelectCoursesFragment target;

  private View confirmButtonView;

  @UiThread
  public SelectCoursesFragment_ViewBinding(final SelectCoursesFragment target, View source) {
    this.target = target;

    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirmCourses, "field 'btnConfirmCourses' and method 'onConfirmBtnClick'");
    target.btnConfirmCourses = Utils.castView(view, R.id.btnConfirmCourses, "field 'btnConfirmCourses'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a rapid
    // double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmBtnClick();
        }
    });
    target.tvCourseToSelectCount = Utils.findRequiredViewAsType(source, R.id.tvCourseToSelectCount, "field 'tvCourseToSelectCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCoursesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourses = null;
    target.btnConfirmCourses = null;
    target.tvCourseToSelectCount = null;

    // Removing the listener releases the reference to the fragment that the anonymous click
    // listener holds through the button.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
