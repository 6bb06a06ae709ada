/*
 * Fills the lesson picker dialog's progress bar, empty-state text and lesson list fields from the
 * dialog layout by id, and clears them again in unbind. The constructor throws if any of the three
 * views is missing or of another type. unbind throws if the binding was already released.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class MyLessonsDialogFragment_ViewBinding implements Unbinder {
  private MyLessonsDialogFragment target;

  @UiThread
  public MyLessonsDialogFragment_ViewBinding(MyLessonsDialogFragment target, View source) {
    // Remembered so that unbind clears exactly the fields this binding filled.
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoMyLessons = Utils.findRequiredViewAsType(source, R.id.tvNoMyLessons, "field 'tvNoMyLessons'", TextView.class);
    target.rvMyLessons = Utils.findRequiredViewAsType(source, R.id.rvMyLessons, "field 'rvMyLessons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvNoMyLessons = null;
    target.rvMyLessons = null;
  }
}
