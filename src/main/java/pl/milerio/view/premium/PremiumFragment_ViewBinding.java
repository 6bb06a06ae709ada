/*
 * Binds the views of a PremiumFragment layout into the fragment's fields and attaches three click
 * handlers, then reverses all of it in unbind. The constructor looks up each id under the given
 * root view. A required lookup throws when the view is missing or has the wrong type. An optional
 * lookup leaves the field null for layouts that lack the view. The three clickable views are also
 * kept in this object's own fields, so unbind can detach their listeners after the fragment's
 * fields are cleared. unbind may run only once; a second call throws.
 */
package pl.milerio.view.premium;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import pl.milerio.component.CountDownView;

public class PremiumFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks the bindings as cleared.
   */
  private PremiumFragment target;

  /**
   * The same view the fragment gets as btnPremiumSecondary, kept here so unbind can remove its
   * listener without going through the fragment.
   */
  private View btnPremiumSecondaryView;

  private View btCloseView;

  /**
   * btnTryAgain has no field on the fragment, so this reference is the only handle unbind has to
   * detach its listener.
   */
  private View btnTryAgainView;

  @UiThread
  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so the instance cast into a fragment field is the same one
    // that receives the listener.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Optional binding: appBarLayout, toolbar, collapsingToolbar, ivThumb and ivConfetti stay null
    // when the inflated layout lacks them, so fragment code must null-check these fields.
    target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findOptionalViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ivThumb = Utils.findOptionalViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.clError = Utils.findRequiredViewAsType(source, R.id.clError, "field 'clError'", ConstraintLayout.class);
    target.clLoading = Utils.findRequiredViewAsType(source, R.id.clLoading, "field 'clLoading'", ConstraintLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    // The description names both the field and the click method, so the error raised for a missing
    // view says what depended on it.
    view = Utils.findRequiredView(source, R.id.btnPremiumSecondary, "field 'btnPremiumSecondary' and method 'btGetAccessOnClick'");
    target.btnPremiumSecondary = Utils.castView(view, R.id.btnPremiumSecondary, "field 'btnPremiumSecondary'", AppCompatButton.class);
    btnPremiumSecondaryView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not call btGetAccessOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btGetAccessOnClick();
      }
    });
    target.ivConfetti = Utils.findOptionalViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
    target.clPremium = Utils.findRequiredViewAsType(source, R.id.clPremium, "field 'clPremium'", ConstraintLayout.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.spaceBottom = Utils.findRequiredViewAsType(source, R.id.spaceBottom, "field 'spaceBottom'", Space.class);
    target.ivParrot = Utils.findRequiredViewAsType(source, R.id.ivParrot, "field 'ivParrot'", ImageView.class);
    target.groupCountDown = Utils.findRequiredViewAsType(source, R.id.groupCountDown, "field 'groupCountDown'", Group.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    target.tvPremiumAccount = Utils.findRequiredViewAsType(source, R.id.tvPremiumAccount, "field 'tvPremiumAccount'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.ivCrown = Utils.findRequiredViewAsType(source, R.id.ivCrown, "field 'ivCrown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'btCloseClick'");
    target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", Button.class);
    btCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btCloseClick();
      }
    });
    // Only a listener is bound here; the fragment gets no field for this button.
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'btnTryAgainClick'");
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnTryAgainClick();
      }
    });
    // A one-element list holding the same btnPremiumSecondary view; listFilteringNull drops null
    // entries before the list is stored.
    target.secondaryPremiumViewsGroup = Utils.listFilteringNull(new View[] {
        Utils.findRequiredView(source, R.id.btnPremiumSecondary, "field 'secondaryPremiumViewsGroup'")
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and clears the field before anything else, so a second unbind hits the
    // null check and throws instead of clearing twice.
    PremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.appBarLayout = null;
    target.llDescription = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.ivThumb = null;
    target.clError = null;
    target.clLoading = null;
    target.tvError = null;
    target.tvLoading = null;
    target.btnPremiumSecondary = null;
    target.ivConfetti = null;
    target.clPremium = null;
    target.tvSubtitle = null;
    target.spaceBottom = null;
    target.ivParrot = null;
    target.groupCountDown = null;
    target.countDownView = null;
    target.tvPremiumAccount = null;
    target.tvBadge = null;
    target.ivCrown = null;
    target.btClose = null;
    target.secondaryPremiumViewsGroup = null;

    // Listeners are detached through this object's own view references, which are unaffected by
    // the fragment's fields already being null.
    btnPremiumSecondaryView.setOnClickListener(null);
    btnPremiumSecondaryView = null;
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
