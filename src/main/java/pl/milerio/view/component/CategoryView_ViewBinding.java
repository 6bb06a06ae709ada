/*
 * Connects CategoryView's bound fields and its audio click handler to views found in an inflated
 * hierarchy, and undoes both in unbind. The constructor looks up each id under source and assigns
 * the typed view to the target's package-private field; a missing id or a wrong type makes Utils
 * throw with the quoted field description. clAudio is both a field and a click source, so its view
 * is also held here to clear the listener later. unbind may run only once: it nulls the target's
 * fields and removes the listener, and a second call throws.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class CategoryView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind uses this to reject a second call.
     */
    private CategoryView target;

    /**
     * Held only so unbind can remove the listener from the audio row.
     */
    private View clAudioView;

    @UiThread
    public CategoryView_ViewBinding(final CategoryView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tvAudio, "field 'tvAudio'", TextView.class);
        target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
        target.tvFlashcardsRemaining = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsRemaining, "field 'tvFlashcardsRemaining'", TextView.class);
        target.ivFlashcardsRectangle = Utils.findRequiredViewAsType(source, R.id.ivFlashcardsRectangle, "field 'ivFlashcardsRectangle'", ImageView.class);
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        // Fetched as a plain View first, so one lookup serves both the typed field and the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.clAudio, "field 'clAudio' and method 'onClAudioClick'");
        target.clAudio = Utils.castView(view, R.id.clAudio, "field 'clAudio'", ConstraintLayout.class);
        this.clAudioView = view;
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // handled, so a fast double tap calls onClAudioClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClAudioClick(clicked);
            }
        });
        target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tvStudy, "field 'tvStudy'", TextView.class);
        target.cardStudy = Utils.findRequiredViewAsType(source, R.id.cardStudy, "field 'cardStudy'", MaterialCardView.class);
        target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
        target.groupStandard = Utils.findRequiredViewAsType(source, R.id.groupStandard, "field 'groupStandard'", Group.class);
        target.groupDone = Utils.findRequiredViewAsType(source, R.id.groupDone, "field 'groupDone'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvAudio = null;
        target.ibPlay = null;
        target.tvFlashcardsRemaining = null;
        target.ivFlashcardsRectangle = null;
        target.ivThumb = null;
        target.ivCheck = null;
        target.clAudio = null;
        target.tvStudy = null;
        target.cardStudy = null;
        target.ivConfetti = null;
        target.groupStandard = null;
        target.groupDone = null;

        // With the listener removed, taps can no longer reach a target whose fields are now null.
        clAudioView.setOnClickListener(null);
        clAudioView = null;
    }
}
