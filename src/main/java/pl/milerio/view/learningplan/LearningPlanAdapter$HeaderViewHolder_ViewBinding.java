/*
 * Connects a HeaderViewHolder to its inflated layout. The constructor finds the title text and the
 * expand/collapse arrow by id and stores them in the holder, and unbind sets both fields back to
 * null.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import butterknife.internal.Utils;

public class LearningPlanAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.HeaderViewHolder target;

  @UiThread
  public LearningPlanAdapter$HeaderViewHolder_ViewBinding(LearningPlanAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivExpandCollapseHeader = Utils.findRequiredViewAsType(source, R.id.ivExpandCollapseHeader, "field 'ivExpandCollapseHeader'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.HeaderViewHolder target = this.target;
    // Unbinding works only once. target is cleared just below, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivExpandCollapseHeader = null;
  }
}
