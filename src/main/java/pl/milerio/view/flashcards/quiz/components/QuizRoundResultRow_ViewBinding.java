/*
 * ButterKnife binding for QuizRoundResultRow: it looks up the three child views in source, casts
 * them and assigns them into the row's fields. unbind releases them.
 */
package pl.milerio.view.flashcards.quiz.components;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class QuizRoundResultRow_ViewBinding implements Unbinder {
    private QuizRoundResultRow target;

    @UiThread
    public QuizRoundResultRow_ViewBinding(QuizRoundResultRow target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, so a
        // layout mismatch shows up at bind time.
        target.tvRoundNumber = Utils.findRequiredViewAsType(source, R.id.tvRoundNumber, "field 'tvRoundNumber'", TextView.class);
        target.tvCorrectIncorrect = Utils.findRequiredViewAsType(source, R.id.tvCorrectIncorrect, "field 'tvCorrectIncorrect'", TextView.class);
        target.pbCorrectIncorrect = Utils.findRequiredViewAsType(source, R.id.pbCorrectIncorrect, "field 'pbCorrectIncorrect'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizRoundResultRow target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRoundNumber = null;
        target.tvCorrectIncorrect = null;
        target.pbCorrectIncorrect = null;
    }
}
