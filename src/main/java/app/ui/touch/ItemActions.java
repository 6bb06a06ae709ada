/*
 * Callbacks that ItemTouchCallback sends to the adapter for each move step, swipe, selection and
 * release of a row.
 */
package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of ItemTouchCallback.
 */
public interface ItemActions {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemCleared(RecyclerView.ViewHolder viewHolder);

    void onPlayAll();
}
