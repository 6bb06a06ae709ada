/*
 * Binds and releases the edit fragment's toolbar on top of the base bindings. The constructor
 * looks up R.id.toolbar and fails if it is missing, and unbind clears the toolbar before releasing
 * the base bindings.
 */
package pl.milerio.view.flashcards.edit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.flashcards.BaseFlashcardFragment_ViewBinding;

public class EditFlashcardFragment_ViewBinding extends BaseFlashcardFragment_ViewBinding {
  private EditFlashcardFragment target;

  @UiThread
  public EditFlashcardFragment_ViewBinding(EditFlashcardFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EditFlashcardFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
