/*
 * Attaches the folder row's radio button to its holder field and detaches it again; unbind may run
 * only once.
 */
package pl.milerio.view.lesson.folders;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class FoldersAdapter$FolderVH_ViewBinding implements Unbinder {
  private FoldersAdapter.FolderVH target;

  @UiThread
  public FoldersAdapter$FolderVH_ViewBinding(FoldersAdapter.FolderVH target, View source) {
    this.target = target;
    // Throws if the row view has no rbFolder view or that view is not a RadioButton.
    target.rbFolder = Utils.findRequiredViewAsType(source, R.id.rbFolder, "field 'rbFolder'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldersAdapter.FolderVH boundTarget = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    boundTarget.rbFolder = null;
  }
}
