/*
 * Connects FlashcardViewHolder's seven view fields to the views inside one row layout, and later
 * clears them. The constructor looks up each id in the row view and casts it to the field's type,
 * failing when a required view is missing or has another type. unbind nulls the same fields and
 * can run only once for each binding object, since a second call throws.
 */
package pl.milerio.view.search.flashcardsearch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class FlashcardSearchAdapter$FlashcardViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private FlashcardSearchAdapter.FlashcardViewHolder target;

  @UiThread
  public FlashcardSearchAdapter$FlashcardViewHolder_ViewBinding(FlashcardSearchAdapter.FlashcardViewHolder target,
      View source) {
    this.target = target;

    // Lookups are scoped to source, the row view, so ids are resolved only inside that row.
    target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.ivQuestionLang = Utils.findRequiredViewAsType(source, R.id.ivQuestionLang, "field 'ivQuestionLang'", ImageView.class);
    target.ivAnswerLang = Utils.findRequiredViewAsType(source, R.id.ivAnswerLang, "field 'ivAnswerLang'", ImageView.class);
    target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashcardSearchAdapter.FlashcardViewHolder target = this.target;
    // Throws rather than clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ivQuestionLang = null;
    target.ivAnswerLang = null;
    target.ibPlay = null;
    target.progressBar = null;
  }
}
