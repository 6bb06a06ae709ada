/*
 * Looks up the four widgets of a PromoDiscountViewHolder by id, including the countdown view and
 * the material card, and stores them in the holder's fields. The holder's constructor uses
 * countDownView right after its superclass constructor returns, so these fields must be filled
 * before then. unbind clears all four and throws if called twice.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import pl.milerio.component.CountDownView;

public class BaseProfessionalCoursesAdapter$PromoDiscountViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$PromoDiscountViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target, View source) {
    this.target = target;

    // The lookup also checks the class, so a layout that puts another view type under this id
    // fails here instead of at first use.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
    target.mcPromo = Utils.findRequiredViewAsType(source, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.PromoDiscountViewHolder target = this.target;
    // Rejects a second unbind before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.tvPromoTitle = null;
    target.ivConfetti = null;
    target.mcPromo = null;
  }
}
