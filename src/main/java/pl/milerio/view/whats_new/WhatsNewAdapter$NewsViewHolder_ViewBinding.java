/*
 * Binding for WhatsNewAdapter$NewsViewHolder. It looks up the required tvNews TextView in the
 * source view, throwing if that view is absent or not a TextView, and it keeps no reference to its
 * target.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class WhatsNewAdapter$NewsViewHolder_ViewBinding implements Unbinder
{
  @UiThread
  public WhatsNewAdapter$NewsViewHolder_ViewBinding(WhatsNewAdapter$NewsViewHolder target,
      View source)
  {
    TextView tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews,
        "field 'tvNews'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind()
  {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
