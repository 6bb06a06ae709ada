/*
 * Binds WidgetOverlay against a source view. The constructor looks up a required TextView with id
 * tvInfo, and unbind throws an IllegalStateException saying the bindings are already cleared.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class WidgetOverlay_ViewBinding implements Unbinder {
  @UiThread
  public WidgetOverlay_ViewBinding(WidgetOverlay target, View source) {
    // Throws if tvInfo is absent from the source or is not a TextView.
    TextView tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
