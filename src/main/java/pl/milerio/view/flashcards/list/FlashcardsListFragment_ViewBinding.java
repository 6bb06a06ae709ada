/*
 * Connects FlashcardsListFragment's annotated view fields and its add-flashcard click handler to
 * the views of an inflated layout, and undoes that connection in unbind. The constructor looks up
 * each view by id in source and assigns it to the target. unbind nulls the same fields and
 * detaches the click listener, and it may run only once per binding.
 */
package pl.milerio.view.flashcards.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class FlashcardsListFragment_ViewBinding implements Unbinder {
  private FlashcardsListFragment target;

  private View addFlashcardButton;

  @UiThread
  public FlashcardsListFragment_ViewBinding(final FlashcardsListFragment target, final View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so every one of these views must exist.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvFlashcards = Utils.findRequiredViewAsType(source, R.id.rvFlashcards, "field 'rvFlashcards'", RecyclerView.class);
    target.tvFlashcardEmpty = Utils.findRequiredViewAsType(source, R.id.tvFlashcardEmpty, "field 'tvFlashcardEmpty'", TextView.class);
    target.vFlashcardsContent = Utils.findRequiredView(source, R.id.vFlashcardsContent, "field 'vFlashcardsContent'");
    target.flSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.flSuggestedFlashcards, "field 'flSuggestedFlashcards'", FrameLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", SearchView.class);
    target.cvSearch = Utils.findRequiredViewAsType(source, R.id.cvSearch, "field 'cvSearch'", CardView.class);
    addFlashcardButton = Utils.findRequiredView(source, R.id.fabAddFlashcard, "method 'onAddFlashcardClicked'");
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // does not open the add screen twice.
    addFlashcardButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFlashcardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final FlashcardsListFragment target = this.target;
    // Clearing target first makes a second unbind fail with an exception instead of running again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Once these fields are nulled, fragment code that runs late, such as posted scrolls or the
    // empty-state update, has to check them for null.
    target.pbLoading = null;
    target.rvFlashcards = null;
    target.tvFlashcardEmpty = null;
    target.vFlashcardsContent = null;
    target.flSuggestedFlashcards = null;
    target.etSearch = null;
    target.cvSearch = null;

    addFlashcardButton.setOnClickListener(null);
    addFlashcardButton = null;
  }
}
