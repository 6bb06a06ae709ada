/*
 * Binds PremiumBannerView's four view fields to views found by id in a source view, and clears
 * them again on unbind. The constructor fills the target's package-visible fields directly, so the
 * field names and types there must match these lookups.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class PremiumBannerView_ViewBinding implements Unbinder {
  private PremiumBannerView target;

  @UiThread
  public PremiumBannerView_ViewBinding(PremiumBannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has a
    // different type. The description string names the field in that error.
    target.tvPremiumBanner = Utils.findRequiredViewAsType(source, R.id.tvPremiumBanner, "field 'tvPremiumBanner'", TextView.class);
    target.ivPremiumBannerCrown = Utils.findRequiredViewAsType(source, R.id.ivPremiumBannerCrown, "field 'ivPremiumBannerCrown'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvGuarantee = Utils.findRequiredViewAsType(source, R.id.tvGuarantee, "field 'tvGuarantee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumBannerView target = this.target;
    // Because target is nulled right after this check, a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPremiumBanner = null;
    target.ivPremiumBannerCrown = null;
    target.ivArrow = null;
    target.tvGuarantee = null;
  }
}
