/*
 * Connects ImportTextFragment to its inflated view. The constructor looks up the edit text and the
 * import button by id, failing with a message that names the field or method if either is absent.
 * Debounced button clicks are routed to btnImportClick, and unbind undoes both links.
 */
package pl.milerio.view.importflashcards.importtext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ImportTextFragment_ViewBinding implements Unbinder {
  private ImportTextFragment target;

  private View btnImportView;

  @UiThread
  public ImportTextFragment_ViewBinding(final ImportTextFragment target, View source) {
    this.target = target;

    View view;
    target.etImportText = Utils.findRequiredViewAsType(source, R.id.etImportText, "field 'etImportText'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnImport, "method 'btnImportClick'");
    btnImportView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not run btnImportClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnImportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportTextFragment target = this.target;
    // unbind may run only once; a second call throws instead of silently passing over references
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etImportText = null;

    // The listener is removed before the reference is dropped, so the button no longer points back
    // at the fragment through the anonymous listener.
    btnImportView.setOnClickListener(null);
    btnImportView = null;
  }
}
