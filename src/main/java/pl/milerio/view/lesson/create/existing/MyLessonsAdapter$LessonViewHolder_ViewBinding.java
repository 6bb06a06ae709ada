/*
 * Connects the lesson picker row's holder to its layout. The constructor finds the radio button
 * and the two text views by id, casts them and stores them in the holder, and unbind clears those
 * fields. A missing or mistyped view makes the constructor throw. unbind may only be called once,
 * because the cleared target marks the binding as released.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class MyLessonsAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private MyLessonsAdapter.LessonViewHolder target;

  @UiThread
  public MyLessonsAdapter$LessonViewHolder_ViewBinding(MyLessonsAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    target.rbLesson = Utils.findRequiredViewAsType(source, R.id.rbLesson, "field 'rbLesson'", RadioButton.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'tvLessonName'", TextView.class);
    target.tvLessonLanguages = Utils.findRequiredViewAsType(source, R.id.tvLessonLanguages, "field 'tvLessonLanguages'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsAdapter.LessonViewHolder target = this.target;
    // The target is nulled right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLesson = null;
    target.tvLessonName = null;
    target.tvLessonLanguages = null;
  }
}
