/*
 * Attaches the lesson list, empty label, progress bar and add button to the fragment's fields, and
 * routes add-button clicks to onAddLessonClicked; unbind undoes both.
 */
package pl.milerio.view.lesson.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LessonsListFragment_ViewBinding implements Unbinder {
  private LessonsListFragment target;

  private View fabAddLessonView;

  @UiThread
  public LessonsListFragment_ViewBinding(LessonsListFragment target, View source) {
    this.target = target;
    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rvLessons, "field 'rvLessons'", RecyclerView.class);
    target.tvLessonsEmpty = Utils.findRequiredViewAsType(source, R.id.tvLessonsEmpty, "field 'tvLessonsEmpty'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    // The add button is looked up once and reused for both the field cast and the click listener.
    View view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onAddLessonClicked'");
    target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", FloatingActionButton.class);
    this.fabAddLessonView = view;
    // The debouncing listener ignores further clicks until the main thread runs the reset it
    // posts, so a fast double tap calls onAddLessonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddLessonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsListFragment boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    boundTarget.rvLessons = null;
    boundTarget.tvLessonsEmpty = null;
    boundTarget.pbLoading = null;
    boundTarget.fabAddLesson = null;
    // Removing the listener drops the reference to the fragment that the click handler held
    // through the view.
    this.fabAddLessonView.setOnClickListener(null);
    this.fabAddLessonView = null;
  }
}
