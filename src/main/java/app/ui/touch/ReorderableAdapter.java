/*
 * Calls a list adapter receives during touch reordering: an item moved from one position to
 * another, an item swiped away, a drag starting and ending, and the list changing.
 */
package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of DragCallback.
 */
public interface ReorderableAdapter {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);

    void onDragStart(RecyclerView.ViewHolder viewHolder);

    void onDragEnd(RecyclerView.ViewHolder viewHolder);

    void onListUpdated();
}
