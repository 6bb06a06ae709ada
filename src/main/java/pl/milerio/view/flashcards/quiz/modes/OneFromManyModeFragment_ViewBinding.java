/*
 * Binds OneFromManyModeFragment's Next button and answers container from the inflated layout,
 * sending Next clicks to onNextClick. unbind clears both fields and the listener.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class OneFromManyModeFragment_ViewBinding implements Unbinder {
    private OneFromManyModeFragment target;

    private View nextView;

    @UiThread
    public OneFromManyModeFragment_ViewBinding(final OneFromManyModeFragment target, View source) {
        this.target = target;

        // The button must exist in the layout, or binding fails with this description. The View is
        // kept so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        // The container has no click handler, so it is only looked up and cast.
        target.llAnswersContainer = Utils.findRequiredViewAsType(source, R.id.llAnswersContainer, "field 'llAnswersContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneFromManyModeFragment target = this.target;
        // A second unbind is rejected once the target reference is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.llAnswersContainer = null;

        // Detaching the listener releases the anonymous class that references the fragment.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
