/*
 * Asks each BaseViewHolder whether it may be dragged or swiped and forwards every gesture to an
 * ItemActions adapter; it keeps no state of its own. Rows with other holder types cannot move at
 * all.
 */
package app.ui.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseViewHolder;

/**
 * Moves and swipes rows whose BaseViewHolder is draggable / swipeable and reports them to the
 * adapter.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemActions adapter;
    private final boolean longPressDragEnabled;

    public ItemTouchCallback(ItemActions adapter, boolean longPressDragEnabled) {
        this.adapter = adapter;
        // When false, a drag begins only when the owner calls ItemTouchHelper.startDrag.
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            if (holder.isDraggable()) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            if (holder.isSwipeable()) {
                // Swipeable rows can be swiped to either side; there is no per-side choice here.
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // A dragged row cannot be dropped over a BaseViewHolder row that is not draggable, so such
        // rows stay fixed; rows with other holder types are accepted as targets.
        return !(target instanceof BaseViewHolder) || ((BaseViewHolder) target).isDraggable();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            // Reported for both drag and swipe starts, before ItemTouchHelper's own handling; the
            // idle state comes with a null holder and is skipped.
            adapter.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every release, moved or not, reaches the adapter after the row's view has been reset.
        adapter.onItemCleared(viewHolder);
    }
}
