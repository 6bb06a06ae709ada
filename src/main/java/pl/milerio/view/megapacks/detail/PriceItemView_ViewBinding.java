/*
 * Finds the nine views of the price_item layout by id and stores them in the matching
 * PriceItemView fields, and nulls them again in unbind. ButterKnife.bind in PriceItemView reaches
 * this class by its name. No click handlers are set here.
 */
package pl.milerio.view.megapacks.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class PriceItemView_ViewBinding implements Unbinder {
  private PriceItemView target;

  @UiThread
  public PriceItemView_ViewBinding(PriceItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all nine views.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", MaterialCardView.class);
    target.tvAccess = Utils.findRequiredViewAsType(source, R.id.tvAccess, "field 'tvAccess'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tvFree, "field 'tvFree'", TextView.class);
    target.tvBestseller = Utils.findRequiredViewAsType(source, R.id.tvBestseller, "field 'tvBestseller'", TextView.class);
    // rlYear is checked only as a ViewGroup, so any container layout type is accepted.
    target.rlYear = Utils.findRequiredViewAsType(source, R.id.rlYear, "field 'rlYear'", ViewGroup.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceItemView target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tvAccess = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvFree = null;
    target.tvBestseller = null;
    target.rlYear = null;
    target.tvPeriod = null;
    target.tvSaved = null;
  }
}
