/*
 * Attaches the fragment's RecyclerView to its rvCourses field in the constructor and nulls that
 * field in unbind. unbind clears the stored target first, so a second call throws instead of
 * touching a released fragment.
 */
package pl.milerio.view.course.professional.lessons;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ProfessionalCourseLessonsFragment_ViewBinding implements Unbinder {
  private ProfessionalCourseLessonsFragment target;

  @UiThread
  public ProfessionalCourseLessonsFragment_ViewBinding(
      ProfessionalCourseLessonsFragment target, View source) {
    this.target = target;

    // Throws when the layout lacks rvCourses or that view is not a RecyclerView.
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCourseLessonsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourses = null;
  }
}
