/*
 * Fills WhatsNewItem.HeaderViewHolder's version text, date text and separator from the header row
 * view, and nulls all three on unbind. Each binding object can be unbound only once.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class WhatsNewItem$HeaderViewHolder_ViewBinding implements Unbinder
{
  private WhatsNewItem.HeaderViewHolder target;

  @UiThread
  public WhatsNewItem$HeaderViewHolder_ViewBinding(WhatsNewItem.HeaderViewHolder target,
      View source)
  {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion,
        "field 'tvVersion'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate,
        "field 'tvDate'", TextView.class);
    // The separator is looked up as a plain View, so any view class is accepted for it. It still
    // throws when the id is absent.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator,
        "field 'vSeparator'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    WhatsNewItem.HeaderViewHolder target = this.target;
    // target is cleared just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvDate = null;
    target.vSeparator = null;
  }
}
