/*
 * Works with a ReorderableAdapter. Each move step is applied to the adapter at once, drag start
 * and drop are forwarded as onDragStart and onDragEnd, and the moved flag turns any number of
 * steps into one onListUpdated call.
 */
package app.ui.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders rows by drag (a long press on a row starts it; the owner hears of it through
 * onDragStart) and swipes SwipeViewHolder rows in the directions they allow. The new order is
 * reported once, when a moved row is dropped.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ReorderableAdapter adapter;
    /**
     * True from a drag's first onMove until its drop; reset when a new drag starts.
     */
    private boolean moved;

    public DragCallback(ReorderableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row can be dragged vertically. Swipe directions come only from SwipeViewHolder, so
        // a row with another holder type cannot be swiped; a SwipeViewHolder that allows only the
        // start side gets the swipe flag START alone.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        if (viewHolder instanceof SwipeViewHolder) {
            SwipeViewHolder holder = (SwipeViewHolder) viewHolder;
            if (holder.isSwipeStartEnabled()) {
                swipeFlags |= ItemTouchHelper.START;
            }
            if (holder.isSwipeEndEnabled()) {
                swipeFlags |= ItemTouchHelper.END;
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        moved = true;
        // Returning true tells ItemTouchHelper the move happened, so it can fire again for the
        // next row the dragged row passes.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            moved = false;
            adapter.onDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called after swipes and drops alike; onListUpdated follows only if a drag actually moved
        // a row.
        adapter.onDragEnd(viewHolder);
        if (moved) {
            moved = false;
            adapter.onListUpdated();
        }
    }
}
