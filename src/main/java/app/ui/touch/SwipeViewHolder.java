package app.ui.touch;

import android.view.View;

import app.ui.adapter.BaseViewHolder;

/**
 * Holder that tells DragCallback in which directions its row may be swiped.
 */
public abstract class SwipeViewHolder extends BaseViewHolder {

    public SwipeViewHolder(View itemView) {
        super(itemView);
    }

    public View getRootView() {
        return itemView;
    }

    public boolean isSwipeStartEnabled() {
        return false;
    }

    public boolean isSwipeEndEnabled() {
        return false;
    }
}
