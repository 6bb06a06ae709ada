/*
 * Fills WhatsNewItem.CellViewHolder's tvNews from the row view and nulls it on unbind. Each
 * binding object can be unbound only once.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class WhatsNewItem$CellViewHolder_ViewBinding implements Unbinder
{
  private WhatsNewItem.CellViewHolder target;

  @UiThread
  public WhatsNewItem$CellViewHolder_ViewBinding(WhatsNewItem.CellViewHolder target, View source)
  {
    this.target = target;

    // Throws immediately when the row layout has no R.id.tvNews or that view is not a TextView.
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews,
        "field 'tvNews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    WhatsNewItem.CellViewHolder target = this.target;
    // target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNews = null;
  }
}
