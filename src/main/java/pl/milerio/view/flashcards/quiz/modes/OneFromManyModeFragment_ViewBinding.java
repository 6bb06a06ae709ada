package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b_2;
import c.d_2;

import china.vocabulary.learning.flashcards.app.R;

/**
 * Binds the Next button and the answers container. Only Next gets a click listener.
 */
public class OneFromManyModeFragment_ViewBinding implements Unbinder {
    private OneFromManyModeFragment target;

    private View nextView;

    @UiThread
    public OneFromManyModeFragment_ViewBinding(final OneFromManyModeFragment target, View source) {
        this.target = target;

        View view = d_2.d(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = d_2.b(view, R.id.btnNext, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onNextClick();
            }
        });
        target.llAnswersContainer = d_2.e(source, R.id.llAnswersContainer, "field 'llAnswersContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneFromManyModeFragment target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.llAnswersContainer = null;

        // Removing the listener drops its captured reference to the fragment.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
