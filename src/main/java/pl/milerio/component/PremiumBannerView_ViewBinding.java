package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import app.binding.ViewFinder;

import china.vocabulary.learning.flashcards.app.R;

public class PremiumBannerView_ViewBinding implements Unbinder {
  private PremiumBannerView target;

  @UiThread
  public PremiumBannerView_ViewBinding(PremiumBannerView target, View source) {
    this.target = target;

    target.tvPremiumBanner = ViewFinder.findViewAsType(source, R.ViewIds.tvPremiumBanner, "field 'tvPremiumBanner'", TextView.class);
    target.ivPremiumBannerCrown = ViewFinder.findViewAsType(source, R.ViewIds.ivPremiumBannerCrown, "field 'ivPremiumBannerCrown'", ImageView.class);
    target.ivArrow = ViewFinder.findViewAsType(source, R.ViewIds.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvGuarantee = ViewFinder.findViewAsType(source, R.ViewIds.tvGuarantee, "field 'tvGuarantee'", TextView.class);
  }

  /**
   * Can run only once per binding. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PremiumBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail.
    this.target = null;

    target.tvPremiumBanner = null;
    target.ivPremiumBannerCrown = null;
    target.ivArrow = null;
    target.tvGuarantee = null;
  }
}
