/*
 * Binds a suggestion row's image, question and answer views onto FlashcardViewHolder and sends
 * taps on the plus button to onFlashcardImageClicked. unbind nulls the same fields and removes the
 * listener. A second call throws, because target is cleared on the first.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SuggestedFlashcardsListAdapter$FlashcardViewHolder_ViewBinding implements Unbinder {
    private SuggestedFlashcardsListAdapter.FlashcardViewHolder target;

    private View viewFlashcardPlus;

    @UiThread
    public SuggestedFlashcardsListAdapter$FlashcardViewHolder_ViewBinding(final SuggestedFlashcardsListAdapter.FlashcardViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the row layout lacks the id or its type does not match.
        target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
        target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
        target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);

        // The plus button, not the image, triggers the method named onFlashcardImageClicked.
        viewFlashcardPlus = Utils.findRequiredView(source, R.id.btnFlashcardPlus, "method 'onFlashcardImageClicked'");
        viewFlashcardPlus.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlashcardImageClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestedFlashcardsListAdapter.FlashcardViewHolder target = this.target;
        // A null target means unbind already ran. This is reported as IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivFlashcardImage = null;
        target.tvFlashcardQuestion = null;
        target.tvFlashcardAnswer = null;

        // Removing the listener keeps the view from calling a holder whose bindings are gone.
        viewFlashcardPlus.setOnClickListener(null);
        viewFlashcardPlus = null;
    }
}
