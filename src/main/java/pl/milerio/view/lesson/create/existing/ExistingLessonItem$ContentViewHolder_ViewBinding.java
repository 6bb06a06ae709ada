/*
 * Connects the lesson row's view holder to its layout. The constructor looks up each required
 * child view by id, casts it and stores it in the holder's fields, and it routes clicks on the
 * more button to the holder's onMoreClick. unbind reverses this by nulling the fields and
 * detaching the click listener, and it may run only once per binding.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExistingLessonItem$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ExistingLessonItem.ContentViewHolder target;

  /**
   * Kept separately so unbind can still remove the click listener after the holder's ibMore field
   * has been cleared.
   */
  private View ibMoreView;

  @UiThread
  public ExistingLessonItem$ContentViewHolder_ViewBinding(final ExistingLessonItem.ContentViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
    // Looked up once as a plain View so the same reference serves both the typed field cast and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.ibMore, "field 'ibMore' and method 'onMoreClick'");
    target.ibMore = Utils.castView(view, R.id.ibMore, "field 'ibMore'", ImageButton.class);
    ibMoreView = view;
    // The debouncing listener drops repeated clicks that arrive before the current one has been
    // handled, so a fast double tap calls onMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingLessonItem.ContentViewHolder target = this.target;
    // A second call fails here instead of nulling a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
    target.ibMore = null;

    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
  }
}
