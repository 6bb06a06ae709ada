/*
 * Binds the subscription offer views and click handlers onto the fragment, after the base binding
 * has set the accent image. Each clickable view is also kept in its own field so that unbind can
 * remove its listener. The buy button routes to onClickBtBuy, while both the close button and the
 * no-thanks text route to onClickBtClose. Unbind clears the fields and listeners here first, then
 * lets the base class clear the accent image.
 */
package pl.milerio.view.promo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SubscriptionOfferFragment_ViewBinding extends OfferFragment_ViewBinding {
    private SubscriptionOfferFragment target;

    /**
     * Held only so that unbind can detach the listeners from these views.
     */
    private View viewBtClose;
    private View viewBtBuy;
    private View viewTvNoThanks;

    @UiThread
    public SubscriptionOfferFragment_ViewBinding(final SubscriptionOfferFragment target, View source) {
        // The base constructor runs first and binds ivLangAccent.
        super(target, source);

        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPromo = Utils.findRequiredViewAsType(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
        View view;
        // One view lookup serves both the field and the click listener; a missing or wrongly typed
        // view fails here.
        view = Utils.findRequiredView(source, R.id.btBuy, "field 'btBuy' and method 'onClickBtBuy'");
        target.btBuy = Utils.castView(view, R.id.btBuy, "field 'btBuy'", Button.class);
        viewBtBuy = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a double tap does not start two purchases.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtBuy(v);
            }
        });
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'onClickBtClose'");
        target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", ImageButton.class);
        viewBtClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtClose(v);
            }
        });
        target.progressBarSubscriptionOffer = Utils.findRequiredViewAsType(source, R.id.progressBarSubscriptionOffer, "field 'progressBarSubscriptionOffer'", ProgressBar.class);
        target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
        // tvNoThanks has no field; it is bound only to send its clicks to the same close handler
        // as btClose.
        view = Utils.findRequiredView(source, R.id.tvNoThanks, "method 'onClickBtClose'");
        viewTvNoThanks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtClose(v);
            }
        });
    }

    @Override
    public void unbind() {
        SubscriptionOfferFragment target = this.target;
        // Bindings are single-use: a second call throws before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfo = null;
        target.tvTitle = null;
        target.tvPromo = null;
        target.btBuy = null;
        target.ivLogo = null;
        target.btClose = null;
        target.progressBarSubscriptionOffer = null;
        target.spaceTop = null;

        viewBtBuy.setOnClickListener(null);
        viewBtBuy = null;
        viewBtClose.setOnClickListener(null);
        viewBtClose = null;
        viewTvNoThanks.setOnClickListener(null);
        viewTvNoThanks = null;

        // Called last so that the base class clears ivLangAccent through the target it stored in
        // its own constructor.
        super.unbind();
    }
}
