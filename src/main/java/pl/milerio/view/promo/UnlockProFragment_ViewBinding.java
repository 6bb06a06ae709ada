/*
 * Binds the unlock-pro fragment's views and three click handlers after the base binding has set
 * the accent image. The buy, unlock and close views each get a debounced listener and are kept in
 * fields so that unbind can detach them. Unbind clears the fragment's fields and listeners, then
 * calls the base unbind.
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

public class UnlockProFragment_ViewBinding extends OfferFragment_ViewBinding {
    private UnlockProFragment target;

    /**
     * Kept only so that unbind can remove their listeners.
     */
    private View viewBtBuy;
    private View viewBtUnlock;
    private View viewBtClose;

    @UiThread
    public UnlockProFragment_ViewBinding(final UnlockProFragment target, View source) {
        // The base constructor binds ivLangAccent first, so it is set before any field below.
        super(target, source);

        this.target = target;

        View view;
        // A missing or wrongly typed view throws here, with the field and method named in the
        // message.
        view = Utils.findRequiredView(source, R.id.btBuy, "field 'btBuy' and method 'onClickBtBuy'");
        target.btBuy = Utils.castView(view, R.id.btBuy, "field 'btBuy'", Button.class);
        viewBtBuy = view;
        // Debounced, so a double tap in one frame calls onClickBtBuy only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtBuy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btUnlock, "field 'btUnlock' and method 'onClickBtUnlock'");
        target.btUnlock = Utils.castView(view, R.id.btUnlock, "field 'btUnlock'", Button.class);
        viewBtUnlock = view;
        // Routes to onClickBtUnlock, which starts the rewarded ad load; debouncing keeps a double
        // tap from starting two loads in the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtUnlock(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvPromo = Utils.findRequiredViewAsType(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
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
        target.spaceTop = Utils.findRequiredViewAsType(source, R.id.spaceTop, "field 'spaceTop'", Space.class);
    }

    @Override
    public void unbind() {
        UnlockProFragment target = this.target;
        // A second unbind throws before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's ad callbacks null-check progressBar and btUnlock because these fields
        // become null here.
        target.btBuy = null;
        target.btUnlock = null;
        target.progressBar = null;
        target.tvPromo = null;
        target.ivLogo = null;
        target.btClose = null;
        target.spaceTop = null;

        viewBtBuy.setOnClickListener(null);
        viewBtBuy = null;
        viewBtUnlock.setOnClickListener(null);
        viewBtUnlock = null;
        viewBtClose.setOnClickListener(null);
        viewBtClose = null;

        // Runs last and clears ivLangAccent through the base class's own target.
        super.unbind();
    }
}
