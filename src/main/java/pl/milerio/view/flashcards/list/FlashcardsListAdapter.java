/*
 * Drives a RecyclerView of flashcard rows that can be swiped open, swiped away, dragged to
 * reorder, filtered by text and given a status through a dialog. The shown rows live in the base
 * adapter's list from getItems, while setFlashcards keeps a separate full copy that the filter
 * searches and restores when the query is empty. Each FlashcardVH binds one FlashcardModel, loads
 * its image with Picasso, and reports removals, image taps and status picks to a
 * FlashcardListener; swipes and drag starts go to the ListPresenter. revealedIds is shared by all
 * holders, so a row's open swipe menu survives view recycling.
 */
package pl.milerio.view.flashcards.list;

import app.ui.touch.ListPresenter;
import app.ui.touch.ReorderableAdapter;
import app.ui.touch.SwipeViewHolder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseListAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.TitledDialog;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;

public class FlashcardsListAdapter extends BaseListAdapter<FlashcardModel, FlashcardsListAdapter.FlashcardVH>
                                   implements ReorderableAdapter, Filterable {

    /**
     * One entry in the status dialog; toString gives the label, which is the text ArrayAdapter
     * shows by default, and an iconRes that is not positive (the normal entry uses -1) gets no
     * icon.
     */
    public class StatusOption {

        private final String label;
        @DrawableRes
        private final int iconRes;

        public String toString() {
            return label;
        }

        private StatusOption(String label, @DrawableRes int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    /**
     * Callbacks from a row; the int passed to onStatusChanged follows the 0/1/2 scheme noted at
     * onStatusPicked.
     */
    interface FlashcardListener {
        void onRemove(FlashcardModel flashcard);
        void onImageClick(FlashcardModel flashcard);
        void onStatusChanged(long id, int status);
    }

    private final ListPresenter<FlashcardModel> presenter;
    private FlashcardListener listener;
    // ids of flashcards whose swipe menu is currently open
    private final ArrayList<Long> revealedIds;
    /**
     * When true, the next bind of the last row fades it in; that bind resets it, so only one row
     * animates per setting.
     */
    private boolean animateLast;
    /**
     * Full snapshot searched by the filter; it changes only through setFlashcards, not through
     * insertItem, removals or moves.
     */
    private List<FlashcardModel> flashcards;

    @Override
    public void onListUpdated() {
        presenter.onListUpdated();
    }

    @Override
    public void onItemSwiped(int position) {
        // The presenter gets the item before it is removed, because after removeItem the same
        // position points at the following item.
        presenter.onRemove(getItem(position), position);
        removeItem(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        FlashcardVH vh = (FlashcardVH) viewHolder;
        // The reorder handle is shown only while a drag is in progress; onDragEnd hides it again.
        vh.ivReorder.setVisibility(View.VISIBLE);
        presenter.onDragStart(viewHolder);
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
        FlashcardVH vh = (FlashcardVH) viewHolder;
        vh.ivReorder.setVisibility(View.GONE);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the items between the two positions; for example, [A,B,C]
        // moving 0 to 2 becomes [B,C] and then [B,C,A].
        FlashcardModel model = removeItem(fromPosition);
        addItem(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    FlashcardsListAdapter(ListPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
        revealedIds = new ArrayList<>();
    }

    public void setAnimateLast(boolean animateLast) {
        this.animateLast = animateLast;
    }

    void setListener(FlashcardListener listener) {
        this.listener = listener;
    }

    /**
     * The row is added to the shown list only; the filter snapshot does not change.
     */
    void insertItem(FlashcardModel model, int pos) {
        addItem(pos, model);
        notifyItemInserted(pos);
    }

    @Override
    protected void bindItem(FlashcardVH holder, int pos) {
        // The row animates only if animateLast is set and the holder is at the last index; with 5
        // items, only the holder at position 4 fades in.
        holder.bind(getItem(pos), animateLast && getItems().size() - 1 == holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(FlashcardVH holder, int position) {
        // The tags hold the position as of this bind; the shared click listener uses them only
        // when the row is not in a RecyclerView.
        holder.itemView.setTag(position);
        holder.cvFlashcardContainer.setTag(position);
        holder.cvFlashcardContainer.setOnClickListener(clickListener);

        bindItem(holder, position);
    }

    @Override
    public FlashcardVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflate(R.layout.flashcard_item, parent);
        return new FlashcardVH(listener, v);
    }

    public void setFlashcards(List<FlashcardModel> flashcards) {
        // The list is copied, so later changes to the caller's list do not reach the filter.
        this.flashcards = new ArrayList<>(flashcards);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<FlashcardModel> localList = new ArrayList<>();
                // A row matches when its question text or first answer contains the query,
                // ignoring case; for example, "CA" keeps a card whose answer is "cat". Each card
                // needs at least one answer for get(0).
                for (FlashcardModel flashcardModel : flashcards) {
                    if(flashcardModel.getQuestion().getText().toLowerCase().contains(constraint.toString().toLowerCase())
                        || flashcardModel.getAnswers().get(0).getText().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        localList.add(flashcardModel);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = localList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty query brings back the whole snapshot, whatever performFiltering
                // returned.
                List<FlashcardModel> updatedList = constraint.length() == 0 ? flashcards : (List<FlashcardModel>)results.values;
                // The shown list is replaced in place, and the whole view is then refreshed.
                getItems().clear();
                getItems().addAll(updatedList);
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    public class FlashcardVH extends SwipeViewHolder {

        private FlashcardModel model;
        private final FlashcardListener listener;

        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;

        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;

        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;

        @BindView(R.id.ibFavorite)
        AppCompatImageButton ibFavorite;

        @BindView(R.id.ibRemove)
        AppCompatImageButton ibRemove;

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.cvFlashcardContainer)
        CardView cvFlashcardContainer;

        @BindView(R.id.swipe)
        SwipeRevealLayout swipe;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.ivReorder)
        ImageView ivReorder;

        FlashcardVH(FlashcardListener listener, View view) {
            super(view);
            this.listener = listener;

            // swipe is used here, so it must already be bound when this constructor runs; the
            // listener records opened rows in revealedIds by flashcard id.
            swipe.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION) {
                        // The contains check keeps each id in the list at most once, even if
                        // onOpened fires repeatedly.
                        if (!revealedIds.contains(getItems().get(pos).getId()))
                            revealedIds.add(getItems().get(pos).getId());
                    }
                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION)
                        revealedIds.remove(getItems().get(pos).getId());
                }

                @Override
                public void onSlide(SwipeRevealLayout view, float progress) {}
            });
        }

        @Override
        public boolean isSwipeStartEnabled() {
            // Swiping toward the start is allowed only for editable cards.
            return model.isCanEdit();
        }

        @Override
        public boolean isSwipeEndEnabled() {
            // Swiping toward the end also requires the menu to be closed, so an open row cannot
            // start that swipe.
            return model.isCanEdit() && swipe.isClosed();
        }

        private void updateAlpha(ValueAnimator animation) {
            float value = (float)animation.getAnimatedValue();
            itemView.setAlpha(value);
        }

        // statuses: 0 normal, 1 deleted, 2 favourite
        private void onStatusPicked(ArrayList<StatusOption> statusStrings, StatusOption favourite, StatusOption normal, StatusOption deleted, DialogInterface dialogInterface, int item) {
            // The options are compared by identity with the instances built in
            // setIbFavoriteClicked, not by label.
            StatusOption picked = statusStrings.get(item);
            if(picked == favourite) applyStatus(2);
            else if(picked == normal) applyStatus(0);
            else if(picked == deleted) applyStatus(1);
        }

        private void applyStatus(int option) {
            // The progress bar replaces both buttons until the next bind resets them.
            progressBar.setVisibility(View.VISIBLE);
            ibRemove.setVisibility(View.GONE);
            ibFavorite.setVisibility(View.GONE);
            // Picking the card's current status sends 0 instead; the dialog lists only other
            // statuses, so this applies only when option and status already match.
            if(model.getStatus() != option)
                listener.onStatusChanged(model.getId(), option);
            else
                listener.onStatusChanged(model.getId(), 0);
        }

        void bind(FlashcardModel flashcard, boolean animate) {
            // Clears any progress bar left by applyStatus on this or a recycled row.
            progressBar.setVisibility(View.GONE);
            ibRemove.setVisibility(flashcard.isCanEdit() ? View.VISIBLE : View.GONE);
            model = flashcard;
            PageModel question = flashcard.getQuestion();
            String largeImage = question.getImage(ImageSizesModel.SIZE_256);
            String smallImage = question.getImage(ImageSizesModel.SIZE_32);

            Context context = getRootView().getContext();
            // Prefers the 256 image. Falls back to the 32 image whenever it is non-empty, and to
            // the placeholder otherwise.
            if (!TextUtils.isEmpty(largeImage)) {
                Picasso.get().load(largeImage).into(ivFlashcardImage);
            } else if (!TextUtils.isEmpty(smallImage)){
                Picasso.get().load(smallImage).into(ivFlashcardImage);
            } else {
                // Cancelling stops an earlier Picasso load for this recycled view from replacing
                // the placeholder later.
                Picasso.get().cancelRequest(ivFlashcardImage);
                ivFlashcardImage.setImageResource(R.drawable.flashcard_placeholder);
            }

            // The overlay colour is applied to loaded images and to the placeholder alike.
            ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));
            tvFlashcardQuestion.setText(question.getText());

            // Only the first answer is shown, and the list must not be empty.
            PageModel answer = flashcard.getAnswers().get(0);
            tvFlashcardAnswer.setText(answer.getText());

            // Views are recycled, so the open or closed state is restored from revealedIds each
            // time, with false so it happens without animation.
            if(revealedIds.contains(getItem(getAdapterPosition()).getId()))
                swipe.open(false);
            else
                swipe.close(false);

            ibFavorite.setVisibility(View.VISIBLE);
            if(flashcard.getStatus() == 1) {
                ivStatus.setImageResource(R.drawable.ic_outline_link_off);
                ivStatus.setVisibility(View.VISIBLE);
            }
            else if(flashcard.getStatus() == 2) {
                ivStatus.setImageResource(R.drawable.ic_heart);
                ivStatus.setVisibility(View.VISIBLE);
            }
            else ivStatus.setVisibility(View.GONE);

            // Fades the row from alpha 0 to 1 over 750 ms.
            if(animate) {
                itemView.setAlpha(0f);
                ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
                va.addUpdateListener(animation -> updateAlpha(animation));
                va.setDuration(750);
                va.start();

                // Clears the adapter-wide flag so later binds of the last row do not animate
                // again.
                animateLast = false;
            }
        }

        @OnClick(R.id.ivFlashcardImage)
        void onFlashcardImageClicked() {
            if (listener != null)
                listener.onImageClick(model);
        }

        @OnClick(R.id.ibFavorite)
        public void setIbFavoriteClicked() {
            StatusOption favourite = new StatusOption(getRootView().getContext().getString(R.string.flashcards_status_favourite), R.drawable.ic_heart);
            final StatusOption normal = new StatusOption(getRootView().getContext().getString(R.string.flashcards_status_normal), -1);
            final StatusOption deleted = new StatusOption(getRootView().getContext().getString(R.string.flashcards_status_deleted), R.drawable.ic_outline_link_off);

            final ArrayList<StatusOption> options = new ArrayList<>();
            // The dialog omits the card's current status and keeps the order favourite, deleted,
            // normal; for example, status 2 offers deleted and then normal.
            if(model.getStatus() != 2)
                options.add(favourite);
            if(model.getStatus() != 1)
                options.add(deleted);
            if(model.getStatus() != 0)
                options.add(normal);

            // getView sets the label and icon for each option, because the default only fills the
            // text with toString.
            ArrayAdapter<StatusOption> adapter = new ArrayAdapter<StatusOption>(MilerioApplication.getInstance(), R.layout.dialog_flashcard_status_item, R.id.tvStatus, options) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView)v.findViewById(R.id.tvStatus);
                    ImageView iv = (ImageView)v.findViewById(R.id.ivStatus);

                    tv.setText(options.get(position).label);
                    // Skips the -1 of the normal option, so that row shows whatever image the
                    // layout already has.
                    if(options.get(position).iconRes > 0)
                        iv.setImageResource(options.get(position).iconRes);
                    return v;
                }
            };

            new TitledDialog(getRootView().getContext())
            .setTitle(getRootView().getContext().getString(R.string.flashcards_status_message))
            .setAdapter(adapter, ((dialogInterface, i) -> onStatusPicked(options, favourite, normal, deleted, dialogInterface, i)))
            .show();
        }

        @OnClick(R.id.ibRemove)
        public void setIbRemoveClicked() {
            // A row that is no longer in the adapter, for example while it is being removed,
            // ignores the tap.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            // The listener gets the model first; the row is then removed from the shown list.
            listener.onRemove(model);
            removeItem(pos);
            notifyItemRemoved(pos);
        }

    }
}
