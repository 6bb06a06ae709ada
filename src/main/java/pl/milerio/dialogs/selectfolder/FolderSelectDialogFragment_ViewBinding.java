/*
 * ButterKnife binding for FolderSelectDialogFragment. The constructor looks up the spinner, save
 * button and progress bar under the given root view, writes them into the fragment's fields and
 * routes save clicks to btnSaveClick. unbind reverses this and may run only once.
 */
package pl.milerio.dialogs.selectfolder;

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

public class FolderSelectDialogFragment_ViewBinding implements Unbinder {
  private FolderSelectDialogFragment target;

  private View btnSaveView;

  @UiThread
  public FolderSelectDialogFragment_ViewBinding(final FolderSelectDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has the wrong class; the string
    // names the field for that message.
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls btnSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderSelectDialogFragment target = this.target;
    // target is cleared just below, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerFolders = null;
    target.btnSave = null;
    target.progressBar = null;

    // Removing the listener drops the button's reference back to the fragment through the
    // anonymous class.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
