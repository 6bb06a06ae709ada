/*
 * Connects a RepeatsContentViewHolder to its repeat-row layout. The constructor finds the
 * knowledge progress bar and the title by id and stores them in the holder, and unbind sets both
 * back to null.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import butterknife.internal.Utils;

public class LearningPlanAdapter$RepeatsContentViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.RepeatsContentViewHolder target;

  @UiThread
  public LearningPlanAdapter$RepeatsContentViewHolder_ViewBinding(
      LearningPlanAdapter.RepeatsContentViewHolder target, View source) {
    this.target = target;

    target.pbFlashcardKnowledge = Utils.findRequiredViewAsType(source, R.id.pbFlashcardKnowledge, "field 'pbFlashcardKnowledge'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.RepeatsContentViewHolder target = this.target;
    // A second unbind throws because the first one cleared target, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbFlashcardKnowledge = null;
    target.tvTitle = null;
  }
}
