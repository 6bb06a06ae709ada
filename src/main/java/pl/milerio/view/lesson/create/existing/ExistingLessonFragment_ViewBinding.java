/*
 * Binds the existing lessons fragment's views by id when its view is created and releases them on
 * unbind. Besides the fields, it attaches a debounced click listener to the create lesson button
 * that calls the fragment's onClick. It keeps that button so unbind can detach the listener.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ExistingLessonFragment_ViewBinding implements Unbinder {
  private ExistingLessonFragment target;

  private View clickListenerView;

  @UiThread
  public ExistingLessonFragment_ViewBinding(final ExistingLessonFragment target, View source) {
    this.target = target;

    target.rvExistingLessons = Utils.findRequiredViewAsType(source, R.id.rvExistingLessons, "field 'rvExistingLessons'", RecyclerView.class);
    target.tvNoExistingLessons = Utils.findRequiredViewAsType(source, R.id.tvNoExistingLessons, "field 'tvNoExistingLessons'", TextView.class);
    target.ivNoMyLessons = Utils.findRequiredViewAsType(source, R.id.ivNoMyLessons, "field 'ivNoMyLessons'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    View view;
    // The button is fetched once and then cast, so the same view serves both the field and the
    // click listener; a wrong view type throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.acBtnCreateLesson, "field 'btnCreateLesson' and method 'onClick'");
    target.btnCreateLesson = Utils.castView(view, R.id.acBtnCreateLesson, "field 'btnCreateLesson'", AppCompatButton.class);
    clickListenerView = view;
    // Butter Knife's debouncing listener ignores taps that arrive in quick succession, so a double
    // tap starts the new lesson screen only once.
    clickListenerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExistingLessons = null;
    target.tvNoExistingLessons = null;
    target.ivNoMyLessons = null;
    target.toolbar = null;
    target.pbLoading = null;
    target.btnCreateLesson = null;

    // Removing the listener drops its reference to the fragment, which it holds through the
    // captured target.
    clickListenerView.setOnClickListener(null);
    clickListenerView = null;
  }
}
