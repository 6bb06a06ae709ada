/*
 * Binds the title TextView of a PromoViewHolder and clears it on unbind. The holder formats that
 * title in its constructor, so this lookup must fill the field first.
 */
package pl.milerio.view.course.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BaseProfessionalCoursesAdapter$PromoViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.PromoViewHolder target;

  @UiThread
  public BaseProfessionalCoursesAdapter$PromoViewHolder_ViewBinding(
      BaseProfessionalCoursesAdapter.PromoViewHolder target, View source) {
    this.target = target;

    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProfessionalCoursesAdapter.PromoViewHolder target = this.target;
    // Throws on a second unbind instead of clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoTitle = null;
  }
}
