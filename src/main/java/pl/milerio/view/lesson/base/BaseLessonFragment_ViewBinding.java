/*
 * Binding for `BaseLessonFragment`. The constructor finds each required view in `source`, assigns
 * the fragment's view fields, adds a text watcher to the title and adds a debounced click listener
 * to `vLessonPublic`. `unbind` reverses all of this, clearing the fields and listeners, and can
 * succeed only once.
 */
package pl.milerio.view.lesson.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.NDSpinner;

public class BaseLessonFragment_ViewBinding implements Unbinder {
  private BaseLessonFragment target;

  private View etLessonTitleView;

  private TextWatcher etLessonTitleTextWatcher;

  private View lessonPublicView;

  @UiThread
  public BaseLessonFragment_ViewBinding(final BaseLessonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.etLessonTitle, "field 'etLessonTitle' and method 'etLessonTitleTextChanged'");
    target.etLessonTitle = Utils.castView(view, R.id.etLessonTitle, "field 'etLessonTitle'", AppCompatEditText.class);
    etLessonTitleView = view;
    // `beforeTextChanged`'s (start, count, after) are passed into the fragment's (start, before,
    // count) parameters. The fragment therefore sees the values before the change: `before` is the
    // number of characters about to be replaced and `count` is the number about to be inserted.
    etLessonTitleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.etLessonTitleTextChanged(s, start, count, after);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLessonTitleTextWatcher);
    target.spinnerCourses = Utils.findRequiredViewAsType(source, R.id.spinnerCourses, "field 'spinnerCourses'", NDSpinner.class);
    target.sLessonPublic = Utils.findRequiredViewAsType(source, R.id.sLessonPublic, "field 'sLessonPublic'", SwitchCompat.class);
    // The privacy click is handled on the separate container view `vLessonPublic`, not on the
    // switch itself.
    view = Utils.findRequiredView(source, R.id.vLessonPublic, "method 'onLessonPublicClicked'");
    lessonPublicView = view;
    // The debouncing listener ignores rapid repeated clicks, so `onLessonPublicClicked` isn't run
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLessonPublicClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLessonFragment target = this.target;
    // `target` is set to null just below, so a second `unbind` call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLessonTitle = null;
    target.spinnerCourses = null;
    target.sLessonPublic = null;

    ((TextView) etLessonTitleView).removeTextChangedListener(etLessonTitleTextWatcher);
    etLessonTitleTextWatcher = null;
    etLessonTitleView = null;

    lessonPublicView.setOnClickListener(null);
    lessonPublicView = null;
  }
}
