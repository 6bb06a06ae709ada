/*
 * Wires the six views of one suggested-flashcard row into a FlashcardVH holder's fields by looking
 * each id up in the row's view, and clears them again on unbind. The constructor must run before
 * the holder's fields are read. Unbind may be called only once, since a second call finds no
 * target and throws.
 */
package pl.milerio.view.suggestedFlashcards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.Utils;

public class SuggestedFlashcardsAdapter$FlashcardVH_ViewBinding implements Unbinder {
  private SuggestedFlashcardsAdapter.FlashcardVH target;

  @UiThread
  public SuggestedFlashcardsAdapter$FlashcardVH_ViewBinding(SuggestedFlashcardsAdapter.FlashcardVH target,
      View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing or the view has another
    // type, so a layout change fails here rather than as a later null.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.llFlashcard = Utils.findRequiredViewAsType(source, R.id.llFlashcard, "field 'llFlashcard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedFlashcardsAdapter.FlashcardVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated call fail the check above.
    this.target = null;

    target.shimmerFrameLayout = null;
    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.cardView = null;
    target.llFlashcard = null;
  }
}
