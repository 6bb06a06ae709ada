/*
 * Binds the learning-streak row: the check icon and the title go into holder fields, and a
 * debounced tap on the streak card calls the holder's click method. The card itself is held only
 * by this binding. unbind clears the fields and then the listener, and a second call throws
 * IllegalStateException.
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

public class MyCoursesListAdapter$LearningStreakViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.LearningStreakViewHolder target;

    /**
     * The streak card is not a holder field, so this reference is the only way unbind can reach it
     * to remove the listener.
     */
    private View streakView;

    @UiThread
    public MyCoursesListAdapter$LearningStreakViewHolder_ViewBinding(MyCoursesListAdapter.LearningStreakViewHolder target, View source) {
        this.target = target;

        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        // Throws when the layout has no card with this id, and the message names the click
        // handler.
        view = Utils.findRequiredView(source, R.id.mcLearningStreak, "method 'mcLearningStreakClicked'");
        streakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mcLearningStreakClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.LearningStreakViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the fields are cleared, so a repeated call stops at the check above.
        this.target = null;

        target.ivCheck = null;
        target.tvTitle = null;

        // The listener captured the holder, so removing it stops the card from reaching the holder
        // after unbinding.
        streakView.setOnClickListener(null);
        streakView = null;
    }
}
