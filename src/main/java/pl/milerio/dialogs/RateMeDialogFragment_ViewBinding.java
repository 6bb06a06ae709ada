/*
 * Wires the four rate-dialog buttons of RateMeDialogFragment. For each id it finds the view, casts
 * it into the matching field and sets a debouncing click listener that forwards to the fragment's
 * single onClick. Each view is also kept in a field of its own so unbind can remove the listeners.
 * The constructor must run before unbind, and unbind works only once; a second call throws
 * IllegalStateException.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

import china.vocabulary.learning.flashcards.app.R;

public class RateMeDialogFragment_ViewBinding implements Unbinder {
    private RateMeDialogFragment target;

    /**
     * Kept only so unbind can detach each listener; the target's fields are cleared separately.
     */
    private View rateView;
    private View dontLikeView;
    private View remindLaterView;
    private View dontRateView;

    @UiThread
    public RateMeDialogFragment_ViewBinding(final RateMeDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the message names the field and method so
        // the failure points at the binding.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'onClick'");
        target.btnRate = butterknife.internal.Utils.castView(view, R.id.btnRate, "field 'btnRate'", Button.class);
        rateView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive too soon after one it
        // has just handled, so a fast double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnDontLike, "field 'btnDontLike' and method 'onClick'");
        target.btnDontLike = butterknife.internal.Utils.castView(view, R.id.btnDontLike, "field 'btnDontLike'", Button.class);
        dontLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnRemindLater, "field 'btnRemindLater' and method 'onClick'");
        target.btnRemindLater = butterknife.internal.Utils.castView(view, R.id.btnRemindLater, "field 'btnRemindLater'", Button.class);
        remindLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field is btnDontWantRate while the id is btnDontRate, so the error messages use the
        // field name.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnDontRate, "field 'btnDontWantRate' and method 'onClick'");
        target.btnDontWantRate = butterknife.internal.Utils.castView(view, R.id.btnDontRate, "field 'btnDontWantRate'", Button.class);
        dontRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RateMeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared so it no longer holds the views after unbinding.
        target.btnRate = null;
        target.btnDontLike = null;
        target.btnRemindLater = null;
        target.btnDontWantRate = null;

        // Each listener is removed before the reference is dropped, so a view that outlives the
        // binding no longer calls into the fragment.
        rateView.setOnClickListener(null);
        rateView = null;
        dontLikeView.setOnClickListener(null);
        dontLikeView = null;
        remindLaterView.setOnClickListener(null);
        remindLaterView = null;
        dontRateView.setOnClickListener(null);
        dontRateView = null;
    }
}
