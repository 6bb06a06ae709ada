/*
 * Wires the header holder's title TextView to its view in the inflated layout and releases it
 * again; the constructor looks the view up and unbind clears the reference.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesGridAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LanguagesGridAdapter.HeaderViewHolder target;

  @UiThread
  public LanguagesGridAdapter$HeaderViewHolder_ViewBinding(LanguagesGridAdapter.HeaderViewHolder target,
          View source) {
    this.target = target;

    target.headerName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}
