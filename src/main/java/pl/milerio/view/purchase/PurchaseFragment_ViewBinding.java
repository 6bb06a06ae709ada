/*
 * Connects a PurchaseFragment to the views in its inflated layout. The constructor looks up each
 * required view by ID, stores it in the fragment's fields and wires listeners, and unbind later
 * reverses that. The three payment radio buttons all report check changes to the fragment's
 * onPaymentChanged, while the buy button and the guarantee text route clicks to onPurchaseClick
 * and tvGuaranteeClick. Views that carry listeners are also kept in this object's own fields, so
 * unbind can detach those listeners after the fragment's fields are cleared. The constructor must
 * run before a single call to unbind.
 */
package pl.milerio.view.purchase;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already released.
   */
  private PurchaseFragment target;

  private View googlePlayView;

  private View paypalView;

  private View payUView;

  /**
   * Kept only here because the fragment has no field for the buy button, and unbind needs it to
   * remove the click listener.
   */
  private View buyButton;

  private View guaranteeView;

  /**
   * Must run on the main thread. Each lookup throws if the ID is absent or the view has the wrong
   * type, and the quoted text names the field or method in that error, so a layout missing any of
   * these views fails here rather than later.
   */
  @UiThread
  public PurchaseFragment_ViewBinding(final PurchaseFragment target, View source) {
    this.target = target;

    target.llPrices = Utils.findRequiredViewAsType(source, R.id.llPrices, "field 'llPrices'", LinearLayout.class);
    target.rgPurchaseType = Utils.findRequiredViewAsType(source, R.id.rgPurchaseType, "field 'rgPurchaseType'", RadioGroup.class);
    View view;
    // One lookup serves both the typed field and the listener, so the view is cast only after it
    // has been found once.
    view = Utils.findRequiredView(source, R.id.rbGooglePlay, "field 'rbGooglePlay' and method 'onPaymentChanged'");
    target.rbGooglePlay = Utils.castView(view, R.id.rbGooglePlay, "field 'rbGooglePlay'", RadioButton.class);
    googlePlayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All three payment buttons forward to this same handler, and the fragment tells them
        // apart by the button passed in as the first argument.
        target.onPaymentChanged(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbPaypal, "field 'rbPaypal' and method 'onPaymentChanged'");
    target.rbPaypal = Utils.castView(view, R.id.rbPaypal, "field 'rbPaypal'", RadioButton.class);
    paypalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPaymentChanged(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbPayU, "field 'rbPayU' and method 'onPaymentChanged'");
    target.rbPayU = Utils.castView(view, R.id.rbPayU, "field 'rbPayU'", RadioButton.class);
    payUView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPaymentChanged(p0,p1);
      }
    });
    target.llPurchase = Utils.findRequiredViewAsType(source, R.id.llPurchase, "field 'llPurchase'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tvPriceInfo, "field 'tvPriceInfo'", TextView.class);
    target.llPaymentTypes = Utils.findRequiredViewAsType(source, R.id.llPaymentTypes, "field 'llPaymentTypes'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBuy, "method 'onPurchaseClick'");
    buyButton = view;
    // A debouncing listener drops extra clicks that arrive before the first one has been handled,
    // so a quick double tap does not call onPurchaseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGuarantee, "method 'tvGuaranteeClick'");
    guaranteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvGuaranteeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are nulled, and a second
    // call then sees null and throws.
    PurchaseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llPrices = null;
    target.rgPurchaseType = null;
    target.rbGooglePlay = null;
    target.rbPaypal = null;
    target.rbPayU = null;
    target.llPurchase = null;
    target.toolbar = null;
    target.tvDiscount = null;
    target.tvTitle = null;
    target.tvPriceInfo = null;
    target.llPaymentTypes = null;

    ((CompoundButton) googlePlayView).setOnCheckedChangeListener(null);
    // With its listener detached just above, the stored reference can be dropped; the same two
    // steps repeat for each view that received a listener.
    googlePlayView = null;
    ((CompoundButton) paypalView).setOnCheckedChangeListener(null);
    paypalView = null;
    ((CompoundButton) payUView).setOnCheckedChangeListener(null);
    payUView = null;
    buyButton.setOnClickListener(null);
    buyButton = null;
    guaranteeView.setOnClickListener(null);
    guaranteeView = null;
  }
}
