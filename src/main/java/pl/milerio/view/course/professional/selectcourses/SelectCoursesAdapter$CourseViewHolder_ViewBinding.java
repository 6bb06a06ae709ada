/*
 * Binds the five views of a selectable course row (thumbnail, name, flashcard count, checkbox and
 * the layout around the checkbox) to a SelectCoursesAdapter.CourseViewHolder, and releases them in
 * unbind. The holder's fields are valid only between construction and unbind, and a second unbind
 * throws because the target is already cleared.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SelectCoursesAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  private SelectCoursesAdapter.CourseViewHolder target;

  @UiThread
  public SelectCoursesAdapter$CourseViewHolder_ViewBinding(SelectCoursesAdapter.CourseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row lacks the id or the view has a different
    // type, so the row layout must contain all five ids.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.cbCurseSelect = Utils.findRequiredViewAsType(source, R.id.cbCurseSelect, "field 'cbCurseSelect'", CheckBox.class);
    target.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rlCheckBox, "field 'rlCheckBox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCoursesAdapter.CourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.cbCurseSelect = null;
    target.rlCheckBox = null;
  }
}
