package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener of a reorderable list: drag start, item clicks and list changes. A dropped (cleared) or
 * dismissed item counts as a list change.
 */
public abstract class AdapterListener<T> {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    public void onListChanged() {
    }

    public void onItemClick(T item, int position) {
    }

    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        onListChanged();
    }

    public void onItemDismissed(T item, int position) {
        onListChanged();
    }

    public void onPlayAll() {
    }
}
