/*
 * ButterKnife binder for ProfessionalCoursesAdapter's course row holder. The constructor resolves
 * the eight row views by id into the holder's fields, and unbind nulls those fields and detaches
 * the holder.
 */
package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ProfessionalCoursesAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null afterwards marks the binding as cleared.
   */
  private ProfessionalCoursesAdapter.CourseViewHolder target;

  @UiThread
  public ProfessionalCoursesAdapter$CourseViewHolder_ViewBinding(
      ProfessionalCoursesAdapter.CourseViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view has a different type,
    // so the row layout must provide all eight views with matching types.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivNativeLang = Utils.findRequiredViewAsType(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
    target.ivLearnLang = Utils.findRequiredViewAsType(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
    target.rlCourseLangs = Utils.findRequiredViewAsType(source, R.id.rlCourseLangs, "field 'rlCourseLangs'", RelativeLayout.class);
    target.tvLevelRange = Utils.findRequiredViewAsType(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCoursesAdapter.CourseViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the holder no longer references the row's views after unbinding.
    target.ivThumb = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivNativeLang = null;
    target.ivLearnLang = null;
    target.rlCourseLangs = null;
    target.tvLevelRange = null;
    target.tvBadge = null;
  }
}
