/*
 * Shows a learning plan as a list with two collapsible sections: a repeats header (type 1) with
 * its repeat rows (type 2), and a new-flashcards header (type 3) with flashcard rows (type 4).
 * Each item's getCount() serves as its view type. setItems stores the full list and picks which
 * section starts open. A header tap changes currentOpen and calls applyFilter, which rebuilds
 * itemsToDisplayed and passes it to DiffUtil; the headers are then rebound with a payload that
 * only animates their arrow. Flashcard rows report favorite and remove taps to the listener and
 * remember open swipe menus by flashcard id.
 */
package pl.milerio.view.learningplan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.FlashcardModel;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

public class LearningPlanAdapter extends BaseListAdapter<LearningPlanItem, BaseViewHolder> {

    private LearningPlanAdapter.OnStatusChangeListener listener;

    // ids of flashcards whose swipe menu is open
    private ArrayList<Long> swipedIds;
    /**
     * Holds the full plan as last passed to setItems. applyFilter and the new-flashcards count
     * read from this list, while the base adapter holds only the visible rows.
     */
    private List<LearningPlanItem> items;
    /**
     * The subset of items visible for the current currentOpen value, rebuilt from scratch on every
     * applyFilter call.
     */
    private List<LearningPlanItem> itemsToDisplayed;

    /**
     * Adapter position of the new-flashcards header, looked up again by refreshHeader so it can
     * redraw it.
     */
    private int lastHeaderPosition = 0;
    // view type of the expanded header (1: repeats, 3: new flashcards), 0 when all are collapsed
    private int currentOpen = 3;
    /**
     * When true, headers hide their arrow and ignore taps, so the open section cannot change. The
     * setting takes effect at the next bind.
     */
    private boolean headersLocked;

    public LearningPlanAdapter(Context context, LearningPlanAdapter.OnStatusChangeListener listener) {
        super(context);
        this.listener = listener;
        this.swipedIds = new ArrayList<>();
        this.items = new ArrayList<>();
        this.itemsToDisplayed = new ArrayList<>();
    }

    /**
     * If another section is open, this switches to new flashcards. If this section is already open
     * and its header item is selected, it collapses both sections (currentOpen 0). In either case
     * applyFilter rebuilds the visible list.
     */
    private void toggleNewContent(int position, View view) {
        if (currentOpen != 3) {
            currentOpen = 3;
            applyFilter();
        } else if (getItem(position).isSelected()) {
            currentOpen = 0;
            applyFilter();
        }
    }

    /**
     * Works like toggleNewContent for the repeats header: it opens section 1, or collapses
     * everything when section 1 is open and its header is selected.
     */
    private void toggleRepeatsContent(int position, View view) {
        if (currentOpen != 1) {
            currentOpen = 1;
            applyFilter();
        } else if (getItem(position).isSelected()) {
            currentOpen = 0;
            applyFilter();
        }
    }

    /**
     * Takes the last type 3 item in the displayed list and requests a rebind, so that bindItem
     * recomputes its title count. If there is no such item, the previously stored position is
     * refreshed instead.
     */
    public void refreshHeader(){
        for (int i = 0; i < getItems().size(); i++)
            if (getItems().get(i).getCount() == 3)
                lastHeaderPosition = i;
        notifyItemChanged(lastHeaderPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder vh, int position, @NonNull List<Object> payloads) {
        // The full bind runs only when there are no payloads. Payloads come from getChangePayload,
        // which returns one only for header rows, and the HeaderViewHolder cast below depends on
        // that.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(vh, position);
        }else {
            // The arrow rotates from its current angle: to 0 degrees for the open section and to
            // 180 for a closed one. The selected flag is updated to match, so the toggle methods
            // see the header's current state.
            boolean isOpen = currentOpen == getItem(position).getCount();
            ImageView view = ((HeaderViewHolder) vh).ivExpandCollapseHeader;

            if (isOpen)
                createRotationAnimator(view, view.getRotation(), 0f).start();
            else
                createRotationAnimator(view, view.getRotation(), 180f).start();
            getItem(position).setSelected(isOpen);
        }
    }

    // view types: 1 repeats header, 2 repeats content, 3 new flashcards header, 4 new flashcard content
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both header types share one layout and holder type. An unknown type also falls back to a
        // header, so a holder is always returned.
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_header, parent, false));
            case 2:
                return new RepeatsContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_repeat_content, parent, false));
            case 3:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_header, parent, false));
            case 4:
                return new NewContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flashcard_item, parent, false));
            default:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_header, parent, false));
        }
    }

    /**
     * isNew picks the section that starts open: true opens new flashcards (3), false opens repeats
     * (1). The base adapter receives the full list; only applyFilter narrows it to the open
     * section.
     */
    public void setItems(List<LearningPlanItem> items, boolean isNew) {
        this.items = items;
        currentOpen = isNew ? 3 : 1;
        super.setItems(items);
    }

    public void setHeadersLocked(boolean headersLocked) {
        this.headersLocked = headersLocked;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                // The header follows currentOpen directly. When its section is open the arrow sits
                // at 0 degrees and the item is selected; otherwise the arrow sits at 180 degrees
                // and the item is unselected.
                boolean newIsOpen = currentOpen == 3;
                HeaderViewHolder newViewHolder = (HeaderViewHolder) holder;
                newViewHolder.ivExpandCollapseHeader.setVisibility(headersLocked ? View.GONE : View.VISIBLE);
                newViewHolder.ivExpandCollapseHeader.setRotation(newIsOpen ? 0 : 180f);

                getItem(position).setSelected(newIsOpen);
                // Kept for refreshHeader, which also looks it up again in the current list.
                lastHeaderPosition = position;

                // Counts the type 4 items in the full list, not just the visible ones, so the
                // number stays correct while the section is collapsed. Flashcards with status 1,
                // the status the remove button sets, are skipped. For example, five flashcards
                // with one removed show 4.
                int newFlashcardCountView = 0;
                for (LearningPlanItem item : items) {
                    if (item.getCount() == 4 && item.getFlashcard().getStatus() != 1) {
                        newFlashcardCountView++;
                    }
                }

                // The position is read when the tap happens rather than when the row was bound,
                // because rows above may have been inserted or removed in between. NO_POSITION
                // means the holder is being removed, so the tap is ignored.
                if (!headersLocked)
                    holder.itemView.setOnClickListener(view -> {
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION)
                            toggleNewContent(current, view);
                    });
                else
                    holder.itemView.setOnClickListener(null);

                String newString = MilerioApplication.getInstance().getString(R.string.cell_learning_plan_header, newFlashcardCountView);
                newViewHolder.tvTitle.setText(newString);
                return;
            case 4:
                NewContentViewHolder newContentViewHolder = (NewContentViewHolder) holder;

                FlashcardModel flashcard = getItem(position).getFlashcard();

                // Holders are recycled, so each bind resets the row: it hides the spinner left by
                // a pending status change and shows both buttons again.
                newContentViewHolder.progressBar.setVisibility(View.GONE);
                newContentViewHolder.ibRemove.setVisibility(View.VISIBLE);
                newContentViewHolder.ibFavorite.setVisibility(View.VISIBLE);

                // Only the first answer is shown, and get(0) throws if the flashcard has no
                // answers.
                newContentViewHolder.tvFlashcardAnswer.setText(flashcard.getAnswers().get(0).getText());
                newContentViewHolder.tvFlashcardQuestion.setText(flashcard.getQuestion().getText());

                // Status 1 gives the remove button the unlink icon, and status 2 gives the
                // favorite button the filled heart. Any other status shows the plain icons.
                newContentViewHolder.ibRemove.setImageResource(flashcard.getStatus() == 1 ? R.drawable.ic_outline_link_off : R.drawable.ic_link_black);

                String imageUrl = flashcard.getQuestion().getImage();
                if (!TextUtils.isEmpty(imageUrl))
                    Picasso.get()
                            .load(imageUrl)
                            .into(newContentViewHolder.ivFlashcardImage);
                else {
                    // Cancelling the request stops an earlier Picasso load for this recycled
                    // holder from replacing the placeholder later.
                    Picasso.get().cancelRequest(newContentViewHolder.ivFlashcardImage);
                    // placeholder drawable
                    newContentViewHolder.ivFlashcardImage.setImageResource(2131231361);
                }

                newContentViewHolder.ibFavorite.setImageResource(flashcard.getStatus() == 2 ? R.drawable.ic_heart : R.drawable.ic_heart_border);

                // Swipe state is restored from swipedIds without animation, so a recycled holder
                // does not show another row's open menu.
                if (swipedIds.contains(flashcard.getId()))
                    newContentViewHolder.swipe.open(false);
                else
                    newContentViewHolder.swipe.close(false);

                return;
            case 1:
                boolean repeatsIsOpen = currentOpen == 1;
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.ivExpandCollapseHeader.setVisibility(headersLocked ? View.GONE : View.VISIBLE);
                headerViewHolder.ivExpandCollapseHeader.setRotation(repeatsIsOpen ? 0 : 180f);

                getItem(position).setSelected(repeatsIsOpen);

                // In repeats items, getViewType() is used as a number to display, not as the view
                // type, which comes from getCount().
                String repeatsString = MilerioApplication.getInstance().getString(R.string.cell_learning_plan_repeats_header, getItem(position).getViewType());
                headerViewHolder.tvTitle.setText(repeatsString);

                if (!headersLocked)
                    holder.itemView.setOnClickListener(view -> toggleRepeatsContent(position, view));
                else
                    holder.itemView.setOnClickListener(null);
                return;
            case 2:

                // getInterval() picks the title template, capped at 6, so the string array needs
                // at least seven entries. The template is then filled with box. For example,
                // interval 9 and box 12 use levels[6] filled with 12. The bar shows box out of
                // getTotal().
                int box = getItem(position).getViewType();
                String[] levels = MilerioApplication.getInstance().getResources().getStringArray(R.array.cell_learning_plan_repeats_knowledge);
                String title = String.format(levels[Math.min(getItem(position).getInterval(), 6)], box);

                RepeatsContentViewHolder repeatsContentViewHolder = (RepeatsContentViewHolder) holder;
                repeatsContentViewHolder.tvTitle.setText(title);
                repeatsContentViewHolder.pbFlashcardKnowledge.setMax(getItem(position).getTotal());
                repeatsContentViewHolder.pbFlashcardKnowledge.setProgress(box);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's getCount(), one of the types 1 to 4 listed above onCreateViewHolder.
        return getItem(position).getCount();
    }

    public void updateList(List<LearningPlanItem> items) {
        // The diff compares the adapter's current list with itemsToDisplayed. Two items are the
        // same when their types match. Their contents are compared by flashcard id for type 4 and
        // by interval for type 2.
        DiffUtil.Callback newDiff = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return getItems().size();
            }

            @Override
            public int getNewListSize() {
                return itemsToDisplayed.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return getItems().get(oldItemPosition).getCount() == itemsToDisplayed.get(newItemPosition).getCount();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                // Headers always count as changed, so each surviving header gets a change event
                // and a payload, and its arrow animates.
                if (getItems().get(oldItemPosition).getCount() == 3 ||
                        getItems().get(oldItemPosition).getCount() == 1){
                    return false;
                } else if (getItems().get(oldItemPosition).getCount() == 4) {
                    return getItems().get(oldItemPosition).getFlashcard().getId() == itemsToDisplayed.get(newItemPosition).getFlashcard().getId();
                } else if (getItems().get(oldItemPosition).getCount() == 2) {
                    return getItems().get(oldItemPosition).getInterval() == itemsToDisplayed.get(newItemPosition).getInterval();
                }

                return false;
            }

            @Override
            @Nullable
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                if (getItems().get(oldItemPosition).getCount() == 3 ||
                        getItems().get(oldItemPosition).getCount() == 1 ) {
                    Bundle diffBundle = new Bundle();
                    diffBundle.putBoolean("WAS_EXPANDED",getItems().get(oldItemPosition).isSelected());
                    diffBundle.putBoolean("IS_EXPANDED",items.get(newItemPosition).isSelected());
                    return diffBundle;
                }else {
                    return null;
                }
            }
        };

        // The diff is calculated and dispatched before replaceItems swaps in the new list, because
        // the callbacks read getItems() as the old list.
        DiffUtil.calculateDiff(newDiff).dispatchUpdatesTo(this);

        replaceItems(itemsToDisplayed, false);
    }

    /**
     * Builds a 300 ms animation of the view's rotation property between the two angles. It does
     * not start the animation; callers do.
     */
    protected ObjectAnimator createRotationAnimator(final View target, final float start, final float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(300);
        return animator;
    }

    /**
     * Both header types are always kept. Repeat rows are kept only while section 1 is open, and
     * flashcard rows only while section 3 is open. With currentOpen 0, only the two headers
     * remain, and items of any other type are dropped.
     */
    public void applyFilter() {

        itemsToDisplayed = new ArrayList<>();

        for (LearningPlanItem item : items)
            switch (item.getCount()) {
                case 3:
                case 1:
                    itemsToDisplayed.add(item);
                    break;
                case 2:
                    if (currentOpen == 1) {
                        itemsToDisplayed.add(item);
                    }
                    break;

                case 4:
                    if (currentOpen == 3) {
                        itemsToDisplayed.add(item);
                    }
                    break;
            }
        updateList(itemsToDisplayed);
    }

    protected class NewContentViewHolder extends BaseViewHolder {

        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;
        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.ibFavorite)
        AppCompatImageButton ibFavorite;
        @BindView(R.id.ibRemove)
        AppCompatImageButton ibRemove;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.swipe)
        SwipeRevealLayout swipe;

        @OnClick(R.id.ibFavorite)
        public void setIbFavoriteClicked() {
            changeStatus(2); // favorite
        }

        @OnClick(R.id.ibRemove)
        public void setIbRemoveClicked() {
            changeStatus(1); // removed
        }

        // toggles the status: sends 0 when the flashcard already has it
        private void changeStatus(int newStatus) {
            // Until this row is rebound, the buttons are replaced by a spinner. Only bindItem
            // hides the spinner again, so the row stays in this state until a rebind reaches it.
            progressBar.setVisibility(View.VISIBLE);
            ibRemove.setVisibility(View.GONE);
            ibFavorite.setVisibility(View.GONE);

            if (getItem(getAdapterPosition()).getFlashcard().getStatus() != newStatus)
                listener.onStatusChanged(getAdapterPosition(), getItem(getAdapterPosition()).getFlashcard(), newStatus);
            else
                listener.onStatusChanged(getAdapterPosition(), getItem(getAdapterPosition()).getFlashcard(), 0);
        }

        /**
         * The swipe listener is set once per holder and acts on the flashcard at the holder's
         * current position. Opening adds its id to swipedIds at most once, and closing removes it.
         */
        public NewContentViewHolder(View itemView) {
            super(itemView);
            swipe.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {
                    if (!swipedIds.contains(getItems().get(getAdapterPosition()).getFlashcard().getId()))
                        swipedIds.add(getItems().get(getAdapterPosition()).getFlashcard().getId());
                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                    // Long.valueOf makes the call resolve to remove(Object), so the id is removed
                    // as an element and never taken as an index.
                    swipedIds.remove(Long.valueOf(getItems().get(getAdapterPosition()).getFlashcard().getId()));
                }
            });
        }
    }

    /**
     * The holder shared by both header types: a title and the expand/collapse arrow that bindItem
     * and the payload bind rotate.
     */
    protected class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.ivExpandCollapseHeader)
        ImageView ivExpandCollapseHeader;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class RepeatsContentViewHolder extends BaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.pbFlashcardKnowledge)
        ProgressBar pbFlashcardKnowledge;

        public RepeatsContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with the row's adapter position, its flashcard and the requested status: 1 or 2 from
     * the buttons, or 0 when the flashcard already has that status.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(int position, FlashcardModel flashcard, int status);
    }
}
