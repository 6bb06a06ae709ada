/*
 * Connects the fragment to its inflated layout: it stores the container view in the fragment and
 * gives both buttons click listeners that call the fragment's handlers. unbind reverses this and
 * may run only once, because a second call finds the target cleared and throws.
 */
package pl.milerio.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class GuestRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private GuestRegisterFragment target;

    /**
     * The button views are kept so that unbind can remove their listeners.
     */
    private View btNotNowView;

    private View btYesView;

    @UiThread
    public GuestRegisterFragment_ViewBinding(final GuestRegisterFragment target, View source) {
        this.target = target;

        View view;
        // Fails at once if the layout has no view with this id or it is not a LinearLayout,
        // instead of leaving the field null.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btYes, "method 'onBtYesClicked'");
        btYesView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding them to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtYesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btNotNow, "method 'onBtHideClicked'");
        btNotNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtHideClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuestRegisterFragment target = this.target;
        // Detects a repeated unbind, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;

        btYesView.setOnClickListener(null);
        btYesView = null;
        btNotNowView.setOnClickListener(null);
        btNotNowView = null;
    }
}
