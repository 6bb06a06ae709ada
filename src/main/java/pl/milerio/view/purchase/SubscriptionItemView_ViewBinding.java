/*
 * Connects a SubscriptionItemView to its eight child views by ID when constructed, and nulls those
 * fields again on unbind. Each lookup throws if a view is missing or has the wrong type. unbind
 * throws if called a second time, because the stored target is cleared on the first call.
 */
package pl.milerio.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class SubscriptionItemView_ViewBinding implements Unbinder {
  /**
   * Holds the view until unbind and is null afterwards.
   */
  private SubscriptionItemView target;

  /**
   * Must run on the main thread; source is the inflated layout root that SubscriptionItemView
   * passes in from setupViews.
   */
  @UiThread
  public SubscriptionItemView_ViewBinding(SubscriptionItemView target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", MaterialCardView.class);
    target.tvAccess = Utils.findRequiredViewAsType(source, R.id.tvAccess, "field 'tvAccess'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tvFree, "field 'tvFree'", TextView.class);
    target.tvBestseller = Utils.findRequiredViewAsType(source, R.id.tvBestseller, "field 'tvBestseller'", TextView.class);
    target.tvNextYearPrice = Utils.findRequiredViewAsType(source, R.id.tvNextYearPrice, "field 'tvNextYearPrice'", TextView.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields lets a repeated call fail fast instead of nulling the
    // fields twice.
    this.target = null;

    target.cardView = null;
    target.tvAccess = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvFree = null;
    target.tvBestseller = null;
    target.tvNextYearPrice = null;
    target.tvSaved = null;
  }
}
