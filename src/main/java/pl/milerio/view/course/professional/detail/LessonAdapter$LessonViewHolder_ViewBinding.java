/*
 * Looks up the required ivThumb image view in the given root view and fails if that view is
 * absent. Its unbind method always throws IllegalStateException.
 */
package pl.milerio.view.course.professional.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public LessonAdapter$LessonViewHolder_ViewBinding(LessonAdapter$LessonViewHolder directTarget,
      View source) {
    ImageView ivThumb;
    ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
