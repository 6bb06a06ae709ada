/*
 * Connects the naming dialog's fields and click handlers to views found in the inflated layout,
 * and later removes those links. The constructor finds the name field and the yes button and
 * assigns both to the fragment. It also attaches debounced click listeners that call btnYesClick
 * and btnNoClick. unbind clears the target first, so a second call throws IllegalStateException.
 * It then nulls the fragment fields and detaches both listeners, so the views no longer reference
 * the fragment.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NamingLessonDialogFragment_ViewBinding implements Unbinder {
  private NamingLessonDialogFragment target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View btnYesView;
  private View btnNoView;

  @UiThread
  public NamingLessonDialogFragment_ViewBinding(final NamingLessonDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or has the wrong type, and the
    // description string names the field in that error.
    target.etLessonName = Utils.findRequiredViewAsType(source, china.vocabulary.learning.flashcards.app.R.id.etLessonName, "field 'etLessonName'", EditText.class);
    view = Utils.findRequiredView(source, china.vocabulary.learning.flashcards.app.R.id.btnYes, "field 'btnYes' and method 'btnYesClick'");
    target.btnYes = Utils.castView(view, china.vocabulary.learning.flashcards.app.R.id.btnYes, "field 'btnYes'", Button.class);
    btnYesView = view;
    // The listener is debounced, so a rapid double tap does not send two rename requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnYesClick();
      }
    });
    view = Utils.findRequiredView(source, china.vocabulary.learning.flashcards.app.R.id.btnNo, "method 'btnNoClick'");
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NamingLessonDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLessonName = null;
    target.btnYes = null;

    btnYesView.setOnClickListener(null);
    btnYesView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
  }
}
