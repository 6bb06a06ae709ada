/*
 * Binds the three views of a lesson row to the fields of a LessonAdapter.LessonViewHolder in the
 * constructor and clears them in unbind. Unbind can succeed only once, because it nulls the stored
 * target first and a second call finds it missing.
 */
package pl.milerio.view.course.professional.lessons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonAdapter.LessonViewHolder target;

  @UiThread
  public LessonAdapter$LessonViewHolder_ViewBinding(LessonAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row layout lacks the id or the view has
    // another type.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonAdapter.LessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
  }
}
