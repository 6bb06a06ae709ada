/*
 * Binds and releases the single day label of a GritAdapter row holder: the constructor looks up
 * tvDay in the row view and stores it in the holder, and unbind clears it again.
 */
package pl.milerio.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class GritAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GritAdapter.ViewHolder holder;

  @UiThread
  public GritAdapter$ViewHolder_ViewBinding(GritAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvDay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GritAdapter.ViewHolder holder = this.holder;
    // A second unbind call fails here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvDay = null;
  }
}
