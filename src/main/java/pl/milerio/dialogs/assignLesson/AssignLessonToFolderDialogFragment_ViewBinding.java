/*
 * Connects AssignLessonToFolderDialogFragment to its layout: it looks up the spinner, save button
 * and progress bar and stores them in the fragment's fields. It routes save-button clicks to
 * btnSaveClick. unbind clears the fields and the click listener and may run only once.
 */
package pl.milerio.dialogs.assignLesson;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.NDSpinner;

public class AssignLessonToFolderDialogFragment_ViewBinding implements Unbinder {
  private AssignLessonToFolderDialogFragment target;

  private View viewBtnSave;

  @UiThread
  public AssignLessonToFolderDialogFragment_ViewBinding(final AssignLessonToFolderDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised if the id is absent from the layout.
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    // Kept so unbind can detach the click listener after the target reference is cleared.
    viewBtnSave = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers btnSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnSaveClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignLessonToFolderDialogFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerFolders = null;
    target.btnSave = null;
    target.progressBar = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
