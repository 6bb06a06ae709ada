/*
 * Connects a LessonViewHolder to its inflated row. The constructor looks up each required child
 * view by id, casts it and stores it in the holder's fields. It also wires the add-to-folder
 * button to the holder's btnAddToFolder method through a debouncing click listener. unbind
 * reverses all of this by nulling every field and removing the listener, and it may run only once
 * per binding.
 */
package pl.milerio.view.search.lessonsearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LessonsSearchAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonsSearchAdapter.LessonViewHolder target;

  /**
   * Kept separately so unbind can still detach the click listener after the holder's field is
   * cleared.
   */
  private View btnAddToFolderView;

  @UiThread
  public LessonsSearchAdapter$LessonViewHolder_ViewBinding(
      final LessonsSearchAdapter.LessonViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception thrown when the view is missing or
    // has the wrong type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivSwitchSides, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvLessonFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvAverageRate = Utils.findRequiredViewAsType(source, R.id.tvLessonAverageRate, "field 'tvAverageRate'", TextView.class);
    target.tvLessonAuthor = Utils.findRequiredViewAsType(source, R.id.tvLessonAuthor, "field 'tvLessonAuthor'", TextView.class);
    target.ivQuestionLang = Utils.findRequiredViewAsType(source, R.id.ivQuestionLang, "field 'ivQuestionLang'", ImageView.class);
    target.ivAnswerLang = Utils.findRequiredViewAsType(source, R.id.ivAnswerLang, "field 'ivAnswerLang'", ImageView.class);
    // Looked up once as a plain View, so the same instance serves as the cast field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.btnAddToFolder, "field 'btnAddToFolder' and method 'btnAddToFolder'");
    target.btnAddToFolder = Utils.castView(view, R.id.btnAddToFolder, "field 'btnAddToFolder'", AppCompatButton.class);
    btnAddToFolderView = view;
    // The debouncing listener ignores further clicks that arrive before the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddToFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsSearchAdapter.LessonViewHolder target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.tvAverageRate = null;
    target.tvLessonAuthor = null;
    target.ivQuestionLang = null;
    target.ivAnswerLang = null;
    target.btnAddToFolder = null;

    btnAddToFolderView.setOnClickListener(null);
    btnAddToFolderView = null;
  }
}
