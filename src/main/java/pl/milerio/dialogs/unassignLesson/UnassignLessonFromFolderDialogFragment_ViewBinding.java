/*
 * ButterKnife binding for UnassignLessonFromFolderDialogFragment. The constructor finds the
 * spinner, delete button and progress bar under the given root view, stores them in the fragment's
 * fields and routes delete clicks to btnDeleteClick. unbind clears the fields and the click
 * listener, and fails if it is called twice.
 */
package pl.milerio.dialogs.unassignLesson;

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

public class UnassignLessonFromFolderDialogFragment_ViewBinding implements Unbinder {
  private UnassignLessonFromFolderDialogFragment target;

  private View btnDeleteView;

  @UiThread
  public UnassignLessonFromFolderDialogFragment_ViewBinding(
      final UnassignLessonFromFolderDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent, and the typed
    // lookups also throw when the view is of another class.
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'btnDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    // Debounced, so a rapid second tap does not start a second delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDeleteClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnassignLessonFromFolderDialogFragment target = this.target;
    // target is set to null just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerFolders = null;
    target.btnDelete = null;
    target.progressBar = null;

    // Clearing the listener drops the button's hold on the fragment through the anonymous class.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
