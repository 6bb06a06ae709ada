/*
 * Looks up the lesson picker fragment's progress bar, empty-state text and list by id when the
 * fragment's view is created, and sets them to null on unbind so the fragment keeps no views
 * afterwards. A missing or mistyped view throws at lookup, and a second unbind throws.
 */
package pl.milerio.view.lesson.choose;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ChooseLessonFragment_ViewBinding implements Unbinder {
  private ChooseLessonFragment target;

  @UiThread
  public ChooseLessonFragment_ViewBinding(final ChooseLessonFragment target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoMyLessons = Utils.findRequiredViewAsType(source, R.id.tvNoMyLessons, "field 'tvNoMyLessons'", TextView.class);
    target.rvMyLessons = Utils.findRequiredViewAsType(source, R.id.rvMyLessons, "field 'rvMyLessons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvNoMyLessons = null;
    target.rvMyLessons = null;
  }
}
