/*
 * Looks up each course-row view by its resource id inside the row's root view and stores it in the
 * matching field of the holder, then clears those fields again in unbind. The constructor has to
 * run before the holder's bind code touches any of these fields. The bindings for visible and
 * hidden course rows call this constructor first and this unbind last, so the shared fields
 * outlive their own click listeners. Each binding can be unbound only once, because unbind nulls
 * its own target and a second call throws IllegalStateException.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.component.LearningProgressView;

public class MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled. Setting it to null in unbind also marks the binding as
     * cleared.
     */
    private MyCoursesListAdapter.BaseCourseViewHolder target;

    @UiThread
    public MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding(MyCoursesListAdapter.BaseCourseViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field when the id is missing from the row
        // view or the view has another type. Every layout used for course rows must therefore
        // contain all of the ids below.
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
        target.ivNewTodayTick = Utils.findRequiredViewAsType(source, R.id.ivNewTodayTick, "field 'ivNewTodayTick'", ImageView.class);
        target.ivFlashcardsRectangle = Utils.findRequiredViewAsType(source, R.id.ivFlashcardsRectangle, "field 'ivFlashcardsRectangle'", ImageView.class);
        target.ivFlashcardsDone = Utils.findRequiredViewAsType(source, R.id.ivFlashcardsDone, "field 'ivFlashcardsDone'", ImageView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.ivArrowRight, "field 'ivArrowRight'", ImageView.class);
        target.ivUnderline = Utils.findRequiredViewAsType(source, R.id.ivUnderline, "field 'ivUnderline'", ImageView.class);
        target.tvFlashcardsRemaining = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsRemaining, "field 'tvFlashcardsRemaining'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", TextView.class);
        target.tvActionDone = Utils.findRequiredViewAsType(source, R.id.tvActionDone, "field 'tvActionDone'", TextView.class);
        target.clAction = Utils.findRequiredViewAsType(source, R.id.clAction, "field 'clAction'", ConstraintLayout.class);
        target.ibAudio = Utils.findRequiredViewAsType(source, R.id.ibAudio, "field 'ibAudio'", AppCompatImageButton.class);
        // The field name and the id differ here: the swipe container carries the id swipe.
        target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
        target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", AppCompatImageButton.class);
        target.ibPin = Utils.findRequiredViewAsType(source, R.id.ibPin, "field 'ibPin'", AppCompatImageButton.class);
        target.groupStandard = Utils.findRequiredViewAsType(source, R.id.groupStandard, "field 'groupStandard'", Group.class);
        target.groupDone = Utils.findRequiredViewAsType(source, R.id.groupDone, "field 'groupDone'", Group.class);
        target.cardCourse = Utils.findRequiredViewAsType(source, R.id.cardCourse, "field 'cardCourse'", MaterialCardView.class);
        target.ivConfettiLeft = Utils.findRequiredViewAsType(source, R.id.ivConfettiLeft, "field 'ivConfettiLeft'", ImageView.class);
        target.ivConfettiRight = Utils.findRequiredViewAsType(source, R.id.ivConfettiRight, "field 'ivConfettiRight'", ImageView.class);
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local first, so its fields can still be cleared after
        // this.target has been nulled.
        MyCoursesListAdapter.BaseCourseViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is cleared before the fields are touched, so a repeated call fails at the
        // check above and leaves the holder alone.
        this.target = null;

        // Nulling every field means the holder no longer reaches the row's views through them once
        // the binding is released.
        target.ivThumb = null;
        target.tvName = null;
        target.learningProgress = null;
        target.ivNewTodayTick = null;
        target.ivFlashcardsRectangle = null;
        target.ivFlashcardsDone = null;
        target.ivArrowRight = null;
        target.ivUnderline = null;
        target.tvFlashcardsRemaining = null;
        target.tvAction = null;
        target.tvDone = null;
        target.tvActionDone = null;
        target.clAction = null;
        target.ibAudio = null;
        target.swipeRevealLayout = null;
        target.ibDelete = null;
        target.ibPin = null;
        target.groupStandard = null;
        target.groupDone = null;
        target.cardCourse = null;
        target.ivConfettiLeft = null;
        target.ivConfettiRight = null;
        target.llOptions = null;
    }
}
