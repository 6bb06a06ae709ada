/*
 * Wires one flashcard row's views into the fields of its FlashcardsListAdapter.FlashcardVH holder
 * and routes taps on the image, favourite and remove controls to the holder's handlers. The
 * constructor looks up each view by id in the source view, fails if a required one is missing, and
 * keeps the three clickable views so their listeners can be detached later. unbind clears every
 * bound field and listener and may run only once per binding.
 */
package pl.milerio.view.flashcards.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;

public class FlashcardsListAdapter$FlashcardVH_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets this to null and uses that null to reject a second
   * call.
   */
  private FlashcardsListAdapter.FlashcardVH target;

  /**
   * Kept only so unbind can remove this view's click listener; the two fields below serve the same
   * purpose for the other clickable views.
   */
  private View flashcardImageView;

  private View favoriteView;

  private View removeView;

  @UiThread
  public FlashcardsListAdapter$FlashcardVH_ViewBinding(final FlashcardsListAdapter.FlashcardVH target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, and it appears in the error
    // raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage' and method 'onFlashcardImageClicked'");
    target.ivFlashcardImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    flashcardImageView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashcardImageClicked();
      }
    });
    // Views without a click handler are found and cast in one step.
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibFavorite, "field 'ibFavorite' and method 'setIbFavoriteClicked'");
    target.ibFavorite = Utils.castView(view, R.id.ibFavorite, "field 'ibFavorite'", AppCompatImageButton.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIbFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemove, "field 'ibRemove' and method 'setIbRemoveClicked'");
    target.ibRemove = Utils.castView(view, R.id.ibRemove, "field 'ibRemove'", AppCompatImageButton.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIbRemoveClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.cvFlashcardContainer = Utils.findRequiredViewAsType(source, R.id.cvFlashcardContainer, "field 'cvFlashcardContainer'", CardView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRevealLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.ivReorder = Utils.findRequiredViewAsType(source, R.id.ivReorder, "field 'ivReorder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashcardsListAdapter.FlashcardVH target = this.target;
    // A second unbind fails here, before any of the listener fields below, which are already null
    // by then, would be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlashcardImage = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ibFavorite = null;
    target.ibRemove = null;
    target.progressBar = null;
    target.cvFlashcardContainer = null;
    target.swipe = null;
    target.ivStatus = null;
    target.ivReorder = null;

    // Detaching the listeners means the row views no longer hold references to this holder.
    flashcardImageView.setOnClickListener(null);
    flashcardImageView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}
