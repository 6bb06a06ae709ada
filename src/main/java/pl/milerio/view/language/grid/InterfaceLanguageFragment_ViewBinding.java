/*
 * Binds and releases the three view fields of InterfaceLanguageFragment. The constructor finds
 * each view by id under the given root and writes it into the fragment's package-private fields.
 * unbind nulls those fields again, and this object drops its reference to the fragment.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class InterfaceLanguageFragment_ViewBinding implements Unbinder {
  private InterfaceLanguageFragment target;

  @UiThread
  public InterfaceLanguageFragment_ViewBinding(InterfaceLanguageFragment target, View source) {
    this.target = target;

    // Required lookups make a missing or wrongly typed view fail here, not later as a null field.
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterfaceLanguageFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind hit the check above.
    this.target = null;

    // After this the fragment must not touch these views.
    target.rvLanguages = null;
    target.pbLoading = null;
    target.toolbar = null;
  }
}
