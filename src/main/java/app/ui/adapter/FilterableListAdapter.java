/*
 * Filters the items shown by the adapter while the base class keeps the full list. getItem and
 * getItemCount read the filtered list, so row binding and click lookup see only matching items.
 * Changing the filter always re-filters the full list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FilterableListAdapter<T, VH extends BaseViewHolder> extends BaseListAdapter<T, VH> {
    /**
     * Empty until setItems. With no filter it is the same list object as the base list.
     */
    private List<T> items = Collections.emptyList();

    private String filter;

    public FilterableListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(final List<T> items) {
        // Filtering runs before super.setItems, whose notify then already sees the filtered count.
        applyFilter(items);
        super.setItems(items);
    }

    private void applyFilter(final List<T> items) {
        // A null or empty filter shows every item by sharing the reference.
        if (TextUtils.isEmpty(filter)) {
            this.items = items;
        } else {
            // A fresh list on each pass keeps the source order and leaves the full list untouched.
            this.items = new ArrayList<>();

            for (T item : items) {
                if (matchesFilter(item, filter)) {
                    this.items.add(item);
                }
            }
        }
    }

    protected abstract boolean matchesFilter(T item, String filter);

    @Override
    protected T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFilter(String filter) {
        this.filter = filter;
        // Re-filters from the full list, so filters do not stack; an empty filter restores every
        // item.
        applyFilter(super.getItems());
        notifyDataSetChanged();
    }
}
