/*
 * Attaches the dialog's progress bar and folder list to the fragment's fields, and clears them
 * again on unbind.
 */
package pl.milerio.view.lesson.folders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class FoldersDialogFragment_ViewBinding implements Unbinder {
  private FoldersDialogFragment target;

  @UiThread
  public FoldersDialogFragment_ViewBinding(FoldersDialogFragment target, View source) {
    this.target = target;
    // Each lookup throws if the view is missing or has another type, so the dialog layout must
    // contain both ids.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rvFolders, "field 'rvFolders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldersDialogFragment boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a repeated unbind throw above.
    this.target = null;
    boundTarget.pbLoading = null;
    boundTarget.rvFolders = null;
  }
}
