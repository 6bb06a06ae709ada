/*
 * Connects KnowDontKnowModeFragment to its inflated layout. The constructor looks up the four
 * views by id, stores them in the fragment's package-visible fields, and wires the three buttons'
 * clicks to the fragment's handlers. unbind undoes all of this. References to the clickable views
 * are held here so their listeners can still be removed after the fragment's fields are cleared.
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

public class KnowDontKnowModeFragment_ViewBinding implements Unbinder {
    private KnowDontKnowModeFragment target;

    private View showAnswerView;

    private View negativeAnswerView;

    private View positiveAnswerView;

    @UiThread
    public KnowDontKnowModeFragment_ViewBinding(final KnowDontKnowModeFragment target, View source) {
        this.target = target;

        View view;
        // If the view is missing, binding fails at once with this description instead of leaving
        // the field null. The same View is then cast into the field and kept here for unbinding.
        view = Utils.findRequiredView(source, R.id.btnShowAnswer, "field 'btnShowAnswer' and method 'onShowAnswerClick'");
        target.btnShowAnswer = Utils.castView(view, R.id.btnShowAnswer, "field 'btnShowAnswer'", Button.class);
        showAnswerView = view;
        // The debouncing listener drops rapid repeat taps before calling the fragment's handler,
        // so a quick double tap does not post two events.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowAnswerClick();
            }
        });
        // The container has no click handler, so it is only looked up and cast.
        target.llAnswerButtonsContainer = Utils.findRequiredViewAsType(source, R.id.llAnswerButtonsContainer, "field 'llAnswerButtonsContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnAnswerPositive, "field 'btnAnswerPositive' and method 'onPositiveAnswerClick'");
        target.btnAnswerPositive = Utils.castView(view, R.id.btnAnswerPositive, "field 'btnAnswerPositive'", Button.class);
        positiveAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveAnswerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAnswerNegative, "field 'btnAnswerNegative' and method 'onNegativeAnswerClick'");
        target.btnAnswerNegative = Utils.castView(view, R.id.btnAnswerNegative, "field 'btnAnswerNegative'", Button.class);
        negativeAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeAnswerClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowDontKnowModeFragment target = this.target;
        // A second unbind call is rejected because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnShowAnswer = null;
        target.llAnswerButtonsContainer = null;
        target.btnAnswerPositive = null;
        target.btnAnswerNegative = null;

        // Listeners are detached so the buttons no longer hold the anonymous classes that
        // reference the fragment.
        showAnswerView.setOnClickListener(null);
        showAnswerView = null;
        positiveAnswerView.setOnClickListener(null);
        positiveAnswerView = null;
        negativeAnswerView.setOnClickListener(null);
        negativeAnswerView = null;
    }
}
