/*
 * Copies views from an inflated layout into MainFragment's fields and attaches click handlers,
 * then undoes both in unbind. The constructor looks up each required view by id, checks its type,
 * and stores it on the target. For each clickable view it also keeps the View in a private field
 * and installs a listener that calls a method on the target. Each "add" or "import" button shares
 * its handler with its text label, so tapping either one runs the same action. unbind may run only
 * once after construction, and a second call throws.
 */
package pl.milerio.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value here marks the bindings as already cleared.
   */
  private MainFragment target;

  /**
   * The clickable views are kept here, separate from the target's fields, so unbind can still
   * reach them to remove listeners after it has nulled those fields.
   */
  private View fabAddView;

  private View fabAddCourseView;

  private View fabImportFlashcardsView;

  private View fabAddLessonView;

  private View fabAddFlashcardView;

  private View tvAddFlashcardView;

  private View tvImportFlashcardsView;

  private View tvAddCourseView;

  private View tvAddLessonView;

  private View overlayView;

  /**
   * Must run on the UI thread. Any missing id or wrong view type throws here, so a layout change
   * that drops or retypes one of these views fails at bind time rather than later.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler method, so a failure message
    // points at the annotated member.
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'onFabAddClick'");
    // castView fails if the view is not a ConstraintLayout, even though the view itself was found.
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", ConstraintLayout.class);
    fabAddView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the next frame, so
    // a quick double tap calls onFabAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, which keeps the fragment reachable
        // from the view until unbind removes the listener.
        target.onFabAddClick();
      }
    });
    // Views with no click handler are looked up and cast in one call, and no private View is kept
    // for them.
    target.tvFab = Utils.findRequiredViewAsType(source, R.id.tvFab, "field 'tvFab'", TextView.class);
    target.ivFab = Utils.findRequiredViewAsType(source, R.id.ivFab, "field 'ivFab'", ImageView.class);
    // baseLayout is stored as a plain View, so no type is checked.
    target.baseLayout = Utils.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.llFabImportCourse = Utils.findRequiredViewAsType(source, R.id.llFabImportCourse, "field 'llFabImportCourse'", LinearLayout.class);
    target.llFabAddCourse = Utils.findRequiredViewAsType(source, R.id.llFabAddCourse, "field 'llFabAddCourse'", LinearLayout.class);
    target.llFabAddLesson = Utils.findRequiredViewAsType(source, R.id.llFabAddLesson, "field 'llFabAddLesson'", LinearLayout.class);
    target.llFabAddFlashcard = Utils.findRequiredViewAsType(source, R.id.llFabAddFlashcard, "field 'llFabAddFlashcard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddCourse, "field 'fabAddCourse' and method 'onClickFabAddCourse'");
    target.fabAddCourse = Utils.castView(view, R.id.fabAddCourse, "field 'fabAddCourse'", AppCompatImageButton.class);
    fabAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabImportFlashcards, "field 'fabImportFlashcards' and method 'onClickFabImportFlashcards'");
    target.fabImportFlashcards = Utils.castView(view, R.id.fabImportFlashcards, "field 'fabImportFlashcards'", AppCompatImageButton.class);
    fabImportFlashcardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabImportFlashcards();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onClickFabAddLesson'");
    target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", AppCompatImageButton.class);
    fabAddLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddLesson();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddFlashcard, "field 'fabAddFlashcard' and method 'onClickFabAddFlashcard'");
    target.fabAddFlashcard = Utils.castView(view, R.id.fabAddFlashcard, "field 'fabAddFlashcard'", AppCompatImageButton.class);
    fabAddFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddFlashcard();
      }
    });
    // This label uses the same handler as the fabAddFlashcard button above, so both open the same
    // flow.
    view = Utils.findRequiredView(source, R.id.tvAddFlashcard, "field 'tvAddFlashcard' and method 'onClickFabAddFlashcard'");
    target.tvAddFlashcard = Utils.castView(view, R.id.tvAddFlashcard, "field 'tvAddFlashcard'", TextView.class);
    tvAddFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddFlashcard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImportFlashcards, "field 'tvImportFlashcards' and method 'onClickFabImportFlashcards'");
    target.tvImportFlashcards = Utils.castView(view, R.id.tvImportFlashcards, "field 'tvImportFlashcards'", TextView.class);
    tvImportFlashcardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabImportFlashcards();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCourse, "field 'tvAddCourse' and method 'onClickFabAddCourse'");
    target.tvAddCourse = Utils.castView(view, R.id.tvAddCourse, "field 'tvAddCourse'", TextView.class);
    tvAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddLesson, "field 'tvAddLesson' and method 'onClickFabAddLesson'");
    target.tvAddLesson = Utils.castView(view, R.id.tvAddLesson, "field 'tvAddLesson'", TextView.class);
    tvAddLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabAddLesson();
      }
    });
    // The overlay is stored without a cast. Clicking it calls onOverlayClick.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'onOverlayClick'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOverlayClick();
      }
    });
    // Bound last. It has no click handler here, so unbind only nulls its field.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Guards against a double unbind, which would otherwise fail later on the already-nulled View
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the object records that bindings are gone before it starts the teardown
    // below.
    this.target = null;

    target.fabAdd = null;
    target.tvFab = null;
    target.ivFab = null;
    target.baseLayout = null;
    target.llFabImportCourse = null;
    target.llFabAddCourse = null;
    target.llFabAddLesson = null;
    target.llFabAddFlashcard = null;
    target.fabAddCourse = null;
    target.fabImportFlashcards = null;
    target.fabAddLesson = null;
    target.fabAddFlashcard = null;
    target.tvAddFlashcard = null;
    target.tvImportFlashcards = null;
    target.tvAddCourse = null;
    target.tvAddLesson = null;
    target.overlay = null;
    target.navigation = null;

    // Listeners are removed through the retained Views because the target's fields are null by
    // now. Removing them drops each listener's reference to the fragment.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    fabAddCourseView.setOnClickListener(null);
    fabAddCourseView = null;
    fabImportFlashcardsView.setOnClickListener(null);
    fabImportFlashcardsView = null;
    fabAddLessonView.setOnClickListener(null);
    fabAddLessonView = null;
    fabAddFlashcardView.setOnClickListener(null);
    fabAddFlashcardView = null;
    tvAddFlashcardView.setOnClickListener(null);
    tvAddFlashcardView = null;
    tvImportFlashcardsView.setOnClickListener(null);
    tvImportFlashcardsView = null;
    tvAddCourseView.setOnClickListener(null);
    tvAddCourseView = null;
    tvAddLessonView.setOnClickListener(null);
    tvAddLessonView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}
