/*
 * Binds the fragment's root layout, progress bar and list from the inflated view into its fields,
 * and nulls them on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type. Unbind works once; a second call throws because the target is already cleared.
 */
package pl.milerio.view.suggestedFlashcards;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import butterknife.internal.Utils;

public class SuggestedFlashcardsFragment_ViewBinding implements Unbinder {
  private SuggestedFlashcardsFragment target;

  @UiThread
  public SuggestedFlashcardsFragment_ViewBinding(SuggestedFlashcardsFragment target,
      View source) {
    this.target = target;

    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rlBase, "field 'rlBase'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.rvSuggestedFlashcards, "field 'rvSuggestedFlashcards'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedFlashcardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here is what makes a repeated unbind fail the check above.
    this.target = null;

    target.rlBase = null;
    target.progressBar = null;
    target.rvSuggestedFlashcards = null;
  }
}
