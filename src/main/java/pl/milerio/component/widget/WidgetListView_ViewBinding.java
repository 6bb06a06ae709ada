/*
 * Ties a WidgetListView to its layout. It looks up the title and both buttons by id, writes them
 * into the view's package-private fields, and sends debounced clicks to the two handlers. unbind
 * clears the fields and listeners and may run only once. ButterKnife.bind loads this class by the
 * target's name with the _ViewBinding suffix, so renaming either one breaks binding.
 */
package pl.milerio.component.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class WidgetListView_ViewBinding implements Unbinder {
  private WidgetListView target;

  private View btnPositiveView;
  private View btnNegativeView;

  @UiThread
  public WidgetListView_ViewBinding(final WidgetListView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onBtnPositiveClick'");
    // castView throws if the view with this id is not an AppCompatButton, so the layout must
    // declare that type or a subclass.
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", AppCompatButton.class);
    btnPositiveView = view;
    // Debouncing drops quick repeated clicks, so a double tap on decline yields one decline and
    // one dismissal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onBtnNegativeClick'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", AppCompatButton.class);
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNegativeClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPositive = null;
    target.btnNegative = null;
    target.tvTitle = null;

    // Uses the stored button views, not the target fields already nulled above, to detach the
    // listeners.
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;
  }
}
