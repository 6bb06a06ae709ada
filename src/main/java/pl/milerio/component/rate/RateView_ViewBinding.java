/*
 * Connects a RateView to its inflated layout. It finds each required child by id, writes it into
 * the view's package-private fields, and routes clicks on the two buttons to the matching handler
 * methods; unbind reverses all of it. ButterKnife.bind finds this class by the target's class name
 * plus _ViewBinding, so the name and the (target, source) constructor must stay.
 */
package pl.milerio.component.rate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class RateView_ViewBinding implements Unbinder {
  private RateView target;

  private View btnPositiveView;
  private View btnNegativeView;

  @UiThread
  public RateView_ViewBinding(final RateView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onBtnPositiveClick'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    btnPositiveView = view;
    // The debouncing listener filters rapid repeated clicks, so one double tap cannot both like
    // and open rating in RateView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onBtnNegativeClick'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNegativeClick();
      }
    });
    target.tvRateAppTitle = Utils.findRequiredViewAsType(source, R.id.tvRateAppTitle, "field 'tvRateAppTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateView target = this.target;
    // A second unbind throws. The button views kept in fields let the listeners be removed after
    // the target's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPositive = null;
    target.btnNegative = null;
    target.tvRateAppTitle = null;

    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;
  }
}
