/*
 * Base ViewHolder that binds the ButterKnife-annotated fields of subclasses to the row view and
 * reports drag and swipe as off unless overridden.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs during the super constructor, so subclass fields are bound before the subclass
        // constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public View getItemView() {
        return super.itemView;
    }

    public boolean isDraggable() {
        return false;
    }

    public boolean isSwipeable() {
        return false;
    }
}
