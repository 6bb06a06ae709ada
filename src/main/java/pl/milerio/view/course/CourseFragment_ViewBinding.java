/*
 * Binds CourseFragment's layout views into its fields and connects click listeners and a text
 * watcher to its handler methods. The clickable views and the watcher are kept so unbind can
 * detach them. unbind clears every binding, and a second call throws.
 */
package pl.milerio.view.course;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.milerio.view.component.CategoryView;
import pl.milerio.view.component.LearningProgressView;

public class CourseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings were already cleared.
   */
  private CourseFragment target;

  /**
   * These view references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View fabAddLessonView;

  private View btnConfirmMotivationView;

  private View btnRevertMotivationView;

  private View etMotivationView;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher etMotivationWatcher;

  private View courseHeaderView;

  @UiThread
  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.categoryNew = Utils.findRequiredViewAsType(source, R.id.categoryNew, "field 'categoryNew'", CategoryView.class);
    target.categoryRepeats = Utils.findRequiredViewAsType(source, R.id.categoryRepeats, "field 'categoryRepeats'", CategoryView.class);
    target.categoryHard = Utils.findRequiredViewAsType(source, R.id.categoryHard, "field 'categoryHard'", CategoryView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
    // One lookup serves both the field assignment and the click listener that follows.
    view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onAddLessonClicked'");
    target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", FloatingActionButton.class);
    fabAddLessonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap triggers onAddLessonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLessonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmMotivation, "field 'btnConfirmMotivation' and method 'onBtnConfirmMotivationClicked'");
    target.btnConfirmMotivation = Utils.castView(view, R.id.btnConfirmMotivation, "field 'btnConfirmMotivation'", AppCompatImageButton.class);
    btnConfirmMotivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmMotivationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRevertMotivation, "field 'btnRevertMotivation' and method 'onBtnRevertMotivation'");
    target.btnRevertMotivation = Utils.castView(view, R.id.btnRevertMotivation, "field 'btnRevertMotivation'", AppCompatImageButton.class);
    btnRevertMotivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRevertMotivation();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMotivation, "field 'etMotivation' and method 'onEtMotivationTextChanged'");
    target.etMotivation = Utils.castView(view, R.id.etMotivation, "field 'etMotivation'", AppCompatEditText.class);
    etMotivationView = view;
    // Only onTextChanged is forwarded, passing the current text. The other two callbacks are
    // intentionally empty.
    etMotivationWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEtMotivationTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etMotivationWatcher);
    // touchCatcher is bound as a plain View with no listener.
    target.touchCatcher = Utils.findRequiredView(source, R.id.touchCatcher, "field 'touchCatcher'");
    // The header view has no field in the fragment. It is looked up only to attach
    // onCourseHeaderClicked.
    view = Utils.findRequiredView(source, R.id.vCourseHeader, "method 'onCourseHeaderClicked'");
    courseHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCourseHeaderClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared first, so a repeated unbind hits the exception
    // above.
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is
    // released.
    target.tvName = null;
    target.categoryNew = null;
    target.categoryRepeats = null;
    target.categoryHard = null;
    target.ivThumb = null;
    target.learningProgress = null;
    target.fabAddLesson = null;
    target.btnConfirmMotivation = null;
    target.btnRevertMotivation = null;
    target.etMotivation = null;
    target.touchCatcher = null;

    // Listeners are removed before each reference is dropped, so the views no longer call back
    // into the fragment.
    fabAddLessonView.setOnClickListener(null);
    fabAddLessonView = null;
    btnConfirmMotivationView.setOnClickListener(null);
    btnConfirmMotivationView = null;
    btnRevertMotivationView.setOnClickListener(null);
    btnRevertMotivationView = null;
    ((TextView) etMotivationView).removeTextChangedListener(etMotivationWatcher);
    // The watcher was removed just above, using this exact instance, before the reference is
    // cleared.
    etMotivationWatcher = null;
    etMotivationView = null;
    courseHeaderView.setOnClickListener(null);
    courseHeaderView = null;
  }
}
