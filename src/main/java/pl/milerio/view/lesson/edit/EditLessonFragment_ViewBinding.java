/*
 * Binds the edit fragment's container and toolbar and connects both save buttons to
 * btnSaveOnClick, on top of the bindings made by BaseLessonFragment_ViewBinding. The superclass
 * constructor runs first, so the base fields are bound before these. unbind clears this class's
 * target, fields and listeners before it calls super.unbind, so a second call throws here before
 * reaching the base class.
 */
package pl.milerio.view.lesson.edit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.lesson.base.BaseLessonFragment_ViewBinding;

public class EditLessonFragment_ViewBinding extends BaseLessonFragment_ViewBinding {
  private EditLessonFragment target;

  /**
   * Each save button is kept so that unbind can remove its listener.
   */
  private View btnSaveTwoView;
  private View btnSaveView;

  @UiThread
  public EditLessonFragment_ViewBinding(final EditLessonFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.clBase = Utils.findRequiredViewAsType(source, china.vocabulary.learning.flashcards.app.R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, china.vocabulary.learning.flashcards.app.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both save buttons share one handler, so either of them triggers the same title check and
    // save.
    view = Utils.findRequiredView(source, R.id.btnSave2, "method 'btnSaveOnClick'");
    btnSaveTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveOnClick();
      }
    });
    view = Utils.findRequiredView(source, china.vocabulary.learning.flashcards.app.R.id.btnSave, "method 'btnSaveOnClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditLessonFragment target = this.target;
    // The target is cleared before anything else, which makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.toolbar = null;

    btnSaveTwoView.setOnClickListener(null);
    btnSaveTwoView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}
