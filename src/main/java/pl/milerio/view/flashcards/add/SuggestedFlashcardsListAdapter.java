/*
 * Shows suggested flashcards as rows that hold an image, the question and the first answer. Each
 * holder remembers the flashcard it was last bound to, so a tap on its plus button reports that
 * flashcard to the listener, which the fragment implements to fill its form. Images load through
 * Picasso, and rows without one cancel any pending load.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;

class SuggestedFlashcardsListAdapter extends BaseListAdapter<FlashcardModel, SuggestedFlashcardsListAdapter.FlashcardViewHolder> {

    /**
     * Passed into every holder on creation, so all rows report to the same listener.
     */
    private OnSuggestionClickListener listener;

    interface OnSuggestionClickListener {
        void onSuggestionClicked(FlashcardModel flashcard);
    }

    SuggestedFlashcardsListAdapter(Context context, OnSuggestionClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindItem(FlashcardViewHolder viewHolder, int position) {
        // The holder stores the item, so a recycled row always reports the flashcard it currently
        // shows.
        viewHolder.bindFlashcard(getItem(position));
    }

    @Override
    public FlashcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.suggested_flashcard_item, parent);
        // Inflates via the base adapter's inflate helper with the parent.
        return new FlashcardViewHolder(listener, itemView);
    }

    static class FlashcardViewHolder extends BaseViewHolder {

        private OnSuggestionClickListener listener;

        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;

        /**
         * Replaced on every bind. A click before the first bind reports null.
         */
        private FlashcardModel flashcard;

        FlashcardViewHolder(OnSuggestionClickListener listener, View view) {
            super(view);
            this.listener = listener;
        }

        void bindFlashcard(FlashcardModel flashcard) {
            this.flashcard = flashcard;
            PageModel questionModel = flashcard.getQuestion();
            String imageUrl = questionModel.getImage();
            Context context = getItemView().getContext();

            // An empty or null URL cancels any request still pending for this recycled ImageView,
            // so an earlier row's image cannot land on it, then clears the picture with resource
            // 0.
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(imageUrl).into(ivFlashcardImage);
            } else {
                Picasso.get().cancelRequest(ivFlashcardImage);
                ivFlashcardImage.setImageResource(0);
            }
            // The overlay tint is applied whether or not an image loaded.
            ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

            tvFlashcardQuestion.setText(questionModel.getText());
            // Expects at least one answer, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            PageModel answerModel = flashcard.getAnswers().get(0);
            tvFlashcardAnswer.setText(answerModel.getText());
        }

        @OnClick
        void onFlashcardImageClicked() {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onSuggestionClicked(flashcard);
            }
        }
    }
}
