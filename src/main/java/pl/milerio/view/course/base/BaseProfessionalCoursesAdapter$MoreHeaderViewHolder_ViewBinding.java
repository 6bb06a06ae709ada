/*
 * Finds the expand icon of a MoreHeaderViewHolder by id and stores it in the holder, then clears
 * it on unbind. A missing or wrongly typed view fails the lookup, and a second unbind throws
 * IllegalStateException.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BaseProfessionalCoursesAdapter$MoreHeaderViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$MoreHeaderViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target, View source) {
    this.target = target;

    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.MoreHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the holder's field, so the binding keeps no reference afterwards.
    this.target = null;

    target.ivExpandable = null;
  }
}
