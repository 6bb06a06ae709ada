/*
 * Binds a HeaderViewHolder's four widgets from its item view and releases them again. The
 * constructor looks up each required view by id and assigns it to the holder's field, failing if a
 * view is missing or has the wrong class. unbind clears the same fields and may run only once for
 * each binding.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BaseProfessionalCoursesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.HeaderViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$HeaderViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.tvLangName = Utils.findRequiredViewAsType(source, R.id.tvLangName, "field 'tvLangName'", TextView.class);
    target.tvCoursesCount = Utils.findRequiredViewAsType(source, R.id.tvCoursesCount, "field 'tvCoursesCount'", TextView.class);
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
    // The view with id ivLessonFlag goes into the field civLessonFlag. The quoted text only
    // appears in the error message when the lookup fails.
    target.civLessonFlag = Utils.findRequiredViewAsType(source, R.id.ivLessonFlag, "field 'civLessonFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a second unbind with
    // IllegalStateException before any field is cleared.
    BaseProfessionalCoursesAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLangName = null;
    target.tvCoursesCount = null;
    target.ivExpandable = null;
    target.civLessonFlag = null;
  }
}
