/*
 * Binds the crown promo row: its title, confetti image, crown image and card go into holder
 * fields, and a debounced tap on the card calls the holder's ibCourseDetailsClicked, which reports
 * a promo click. The title, confetti and card ids are the same ones the discount promo row uses.
 * unbind clears the fields, then the listener, and it throws when called twice.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class MyCoursesListAdapter$PromoViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.PromoViewHolder target;

    /**
     * Held only so the card's listener can be removed in unbind, even though the holder field is
     * nulled first.
     */
    private View mcPromoView;

    @UiThread
    public MyCoursesListAdapter$PromoViewHolder_ViewBinding(MyCoursesListAdapter.PromoViewHolder target, View source) {
        this.target = target;

        target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
        target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
        target.ivCrown = Utils.findRequiredViewAsType(source, R.id.ivCrown, "field 'ivCrown'", ImageView.class);
        View view;
        // Found once and cast, so the card serves both as a holder field and as the view that
        // receives the click.
        view = Utils.findRequiredView(source, R.id.mcPromo, "field 'mcPromo' and method 'ibCourseDetailsClicked'");
        target.mcPromo = Utils.castView(view, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
        mcPromoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ibCourseDetailsClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.PromoViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the fields are cleared, so a second unbind throws at the check.
        this.target = null;

        target.tvPromoTitle = null;
        target.ivConfetti = null;
        target.ivCrown = null;
        target.mcPromo = null;

        mcPromoView.setOnClickListener(null);
        mcPromoView = null;
    }
}
