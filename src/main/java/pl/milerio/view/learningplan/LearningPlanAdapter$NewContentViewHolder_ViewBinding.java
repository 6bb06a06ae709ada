/*
 * Connects a NewContentViewHolder to its flashcard row layout. The constructor finds the texts,
 * image, both buttons, progress bar and swipe layout by id, stores them in the holder, and routes
 * the favorite and remove buttons to the holder's click methods. unbind clears the holder's fields
 * and then detaches those click listeners through the button views kept here.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;

public class LearningPlanAdapter$NewContentViewHolder_ViewBinding implements Unbinder {
  private LearningPlanAdapter.NewContentViewHolder target;

  /**
   * Kept so that unbind can remove the click listener. By that point the holder's ibFavorite field
   * has already been nulled, so it cannot be used for this.
   */
  private View favoriteView;

  private View removeView;

  @UiThread
  public LearningPlanAdapter$NewContentViewHolder_ViewBinding(
      final LearningPlanAdapter.NewContentViewHolder holder, View source) {
    this.target = holder;

    holder.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    holder.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    holder.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    // findRequiredView returns a plain View, so the same object can be cast into the field and
    // also given a listener. The description names both uses in the error raised when the id is
    // missing.
    View view = Utils.findRequiredView(source, R.id.ibFavorite, "field 'ibFavorite' and method 'setIbFavoriteClicked'");
    holder.ibFavorite = Utils.castView(view, R.id.ibFavorite, "field 'ibFavorite'", AppCompatImageButton.class);
    favoriteView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled on the main thread. A rapid double tap therefore reaches setIbFavoriteClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.setIbFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRemove, "field 'ibRemove' and method 'setIbRemoveClicked'");
    holder.ibRemove = Utils.castView(view, R.id.ibRemove, "field 'ibRemove'", AppCompatImageButton.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.setIbRemoveClicked();
      }
    });
    holder.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    holder.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRevealLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanAdapter.NewContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.ivFlashcardImage = null;
    target.ibFavorite = null;
    target.ibRemove = null;
    target.progressBar = null;
    target.swipe = null;

    // Removing the listeners stops the row views from calling into a holder whose fields are
    // already null.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}
