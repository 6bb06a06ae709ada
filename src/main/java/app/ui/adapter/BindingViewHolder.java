/*
 * Abstract view holder that adds nothing to BaseViewHolder beyond its constructor.
 */
package app.ui.adapter;

import android.view.View;

public abstract class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View itemView) {
        super(itemView);
    }
}
