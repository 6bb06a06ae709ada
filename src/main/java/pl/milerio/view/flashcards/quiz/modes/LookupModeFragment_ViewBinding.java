/*
 * Binds LookupModeFragment's Previous and Next buttons from the inflated layout and routes their
 * clicks to onPreviousClick and onNextClick. unbind clears the fields and listeners again.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LookupModeFragment_ViewBinding implements Unbinder {
    private LookupModeFragment target;

    private View previousView;

    private View nextView;

    @UiThread
    public LookupModeFragment_ViewBinding(final LookupModeFragment target, View source) {
        this.target = target;

        View view;
        // Each button must exist in the layout, or binding fails with this description. The View
        // is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'onPreviousClick'");
        target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", Button.class);
        previousView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap cannot move the
        // index twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookupModeFragment target = this.target;
        // Unbinding twice is rejected once the target reference has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPrevious = null;
        target.btnNext = null;

        // Detaching the listeners releases the anonymous classes that reference the fragment.
        previousView.setOnClickListener(null);
        previousView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
