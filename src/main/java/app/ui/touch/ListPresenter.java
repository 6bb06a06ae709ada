package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Owner of a reorderable list: starts drags, saves a new order, removes a swiped item.
 */
public interface ListPresenter<T> {

    void onDragStart(RecyclerView.ViewHolder viewHolder);

    void onListUpdated();

    void onRemove(T item, int position);
}
