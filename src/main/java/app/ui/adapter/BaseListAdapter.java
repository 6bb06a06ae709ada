/*
 * Gives RecyclerView adapters a shared base that holds the backing list and leaves row binding to
 * subclasses through bindItem. Each bound row gets one shared click listener. It works out the
 * row's position, looks the item up through getItem and passes it to onItemClick, which forwards
 * to the registered OnItemClickListener. The list is held by reference and replaced as a whole.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts as an empty mutable list. After setItems it is the caller's own list, so addItem and
     * removeItem change that list.
     */
    private List<T> items = new ArrayList<>();

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current position comes from the RecyclerView row holding v (the listener may sit
            // on a child of the row); the tag from the last bind is used otherwise. getItem may be
            // overridden, so the item comes from the subclass's list.
            int position = (int) v.getTag();
            View row = v;
            // Climbs from the clicked view to the row that is a direct child of the RecyclerView.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A view with no RecyclerView ancestor ends the climb at its root, and the tagged
            // position is used.
            if (row.getParent() instanceof RecyclerView) {
                position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
                // NO_POSITION means the row is being removed or its layout is pending, so the
                // click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
            }
            T item = getItem(position);
            onItemClick(v, item, position);
        }
    };

    private OnItemClickListener<T> listener;

    private final Context context;

    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Stored only as a fallback position for the click listener.
        holder.getItemView().setTag(position);
        // A single listener is shared by all rows. The row is identified by its current position.
        holder.getItemView().setOnClickListener(clickListener);

        bindItem(holder, position);
    }

    protected abstract void bindItem(VH holder, int position);

    protected T getItem(int position) {
        // An out-of-range position fails inside the list's get.
        return items.get(position);
    }

    protected void addItem(int position, T item) {
        // Adapter observers are not notified; callers must send notifyItemInserted themselves.
        items.add(position, item);
    }

    protected T removeItem(int position) {
        // An out-of-range position returns null instead of throwing. Either way, nothing is
        // notified.
        if (position >= 0 && position < items.size()) {
            return items.remove(position);
        }

        return null;
    }

    public List<T> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    public void setItems(List<T> items) {
        replaceItems(items, true);
    }

    public void replaceItems(List<T> items, boolean notify) {
        this.items = items;
        // Passing false lets callers send finer-grained notifications of their own.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void onItemClick(View v, T item, int position) {
        notifyItemClick(item, v, position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected void notifyItemClick(T item, View view, int position) {
        if (listener != null) {
            listener.onItemClicked(item, view, position);
        }
    }

    public Context getContext() {
        return context;
    }

    protected View inflate(int res, ViewGroup parent) {
        return inflater.inflate(res, parent, false);
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(T item, View view, int position);
    }
}
