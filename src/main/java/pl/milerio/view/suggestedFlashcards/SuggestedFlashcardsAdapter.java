/*
 * Renders suggested flashcards as cards showing the question image, the question text and the
 * first answer's text, and turns a card tap into a single selection through
 * FlashcardSelectListener. A shared loading flag links the pieces. The first tap sets it and
 * redraws every row, so each row shows a shimmer placeholder instead of content and ignores
 * further taps until the owner calls setLoading(false) and refreshes the list.
 */
package pl.milerio.view.suggestedFlashcards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.utils.AnalyticsTracker;

public class SuggestedFlashcardsAdapter extends BaseListAdapter<FlashcardModel, SuggestedFlashcardsAdapter.FlashcardVH> {

    private final FlashcardSelectListener listener;

    // While set, items show a shimmer placeholder and further clicks are ignored
    private boolean loading;

    public SuggestedFlashcardsAdapter(Context context, FlashcardSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindItem(FlashcardVH holder, final int position) {
        final FlashcardModel item = getItem(position);

        PageModel questionModel = item.getQuestion();
        String imageUrl = questionModel.getImage();

        Context context = holder.getItemView().getContext();

        // A null or empty URL takes the else branch, which cancels any pending load still aimed at
        // this recycled ImageView so it cannot overwrite the placeholder.
        if((!TextUtils.isEmpty(imageUrl))) {
            Picasso.get().load(imageUrl).into(holder.ivFlashcardImage);
        } else {
            Picasso.get().cancelRequest(holder.ivFlashcardImage);
            holder.ivFlashcardImage.setImageResource(R.drawable.placeholder);
        }
        holder.ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));
        holder.tvFlashcardQuestion.setText(questionModel.getText());

        // Requires at least one answer per flashcard, because get(0) throws on an empty list.
        PageModel answerModel = item.getAnswers().get(0);

        holder.tvFlashcardAnswer.setText(answerModel.getText());

        // The lambda captures the position at bind time, so a row must be rebound after its
        // position changes for a tap to select the right item.
        holder.cardView.setOnClickListener(view -> selectFlashcard(position, view));

        // Both branches set both visibilities because recycled rows may still carry the other
        // state.
        if (loading) {
            holder.shimmerFrameLayout.startShimmer();
            holder.llFlashcard.setVisibility(View.GONE);
            holder.shimmerFrameLayout.setVisibility(View.VISIBLE);
        } else {
            holder.shimmerFrameLayout.setVisibility(View.GONE);
            holder.llFlashcard.setVisibility(View.VISIBLE);
        }

        // Fires on every bind, so scrolling or redrawing a row records another show event.
        AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARDS_LIST, AnalyticsTracker.TrackingAction.SHOW,
                "Show suggested", "flashcards_list_show_show_suggested", null);
    }

    @Override
    public void onBindViewHolder(FlashcardVH holder, int position) {
                holder.itemView.setTag(position);
                bindItem(holder,position);
    }

    @Override
    public FlashcardVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashcardVH(inflate(R.layout.suggested_flashcard_list_item, parent));
    }

    private void selectFlashcard(int position, View view) {
        // Only the first tap gets through while loading. notifyDataSetChanged then rebinds all
        // rows, so every visible card switches to the shimmer.
        if(!loading) {
            loading = true;
            listener.onFlashcardSelected(getItem(position), position);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag. The caller must refresh the list for the rows to reflect it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public class FlashcardVH extends BaseViewHolder {

        @BindView(R.id.shimmerFrameLayout)
        ShimmerFrameLayout shimmerFrameLayout;
        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.llFlashcard)
        LinearLayout llFlashcard;

        FlashcardVH(View itemView) {
            super(itemView);
        }
    }
}
