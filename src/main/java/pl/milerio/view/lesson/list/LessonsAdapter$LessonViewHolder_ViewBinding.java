/*
 * Attaches the thumbnail, name, count and progress views of a lesson row to its holder fields, and
 * clears those fields on unbind.
 */
package pl.milerio.view.lesson.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.component.LearningProgressView;

public class LessonsAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonsAdapter.LessonViewHolder target;

  @UiThread
  public LessonsAdapter$LessonViewHolder_ViewBinding(LessonsAdapter.LessonViewHolder target, View source) {
    this.target = target;
    // Each lookup throws if the row view lacks the id or the view found there has a different
    // type.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCountAll = Utils.findRequiredViewAsType(source, R.id.tvCountAll, "field 'tvCountAll'", TextView.class);
    target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsAdapter.LessonViewHolder boundTarget = this.target;
    // Only the first unbind succeeds; target is nulled next, so any later call throws here.
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    boundTarget.ivThumb = null;
    boundTarget.tvName = null;
    boundTarget.tvCountAll = null;
    boundTarget.learningProgress = null;
  }
}
