/*
 * Shows a row of days as one-letter labels, each colored by that day's status, reading GritDay
 * items through the base list adapter's getItem. onCreateViewHolder inflates the item_grit layout
 * for each row, and bindItem later fills that row's tvDay for the given position.
 */
package pl.milerio.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import java.text.SimpleDateFormat;

public class GritAdapter extends BaseListAdapter<GritDay, GritAdapter.ViewHolder> {
    public GritAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        // The pattern gives the full weekday name in the default locale; its first character,
        // upper-cased, becomes the label, e.g. a Tuesday date gives "Tuesday", then "T".
        SimpleDateFormat date_format = new SimpleDateFormat("EEEE");//first letter of the day's name
        holder.tvDay.setText(date_format.format(getItem(position).getDate()).substring(0,1).toUpperCase());
        // Statuses 0 and 2 share one color; a status outside 0 to 3 matches no case and sets no
        // color.
        switch (getItem(position).getStatus()) {
            case 0:
            case 2:
                holder.tvDay.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_notlearn, null));
                break;
            case 1:
                holder.tvDay.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_learn, null));
                break;
            case 3:
                holder.tvDay.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_patched, null));
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grit, parent, false));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvDay)
        TextView tvDay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
