/*
 * Shows badges as a list of images and reports taps on one to a listener. bindItem loads each
 * badge image and greys out badges whose level is 0. Each ViewHolder maps a click back to the
 * badge at its current adapter position and hands it to the OnAchievementClickListener given at
 * construction.
 */
package pl.milerio.view.profile.achievements;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.BadgeModel;

public class AchievementsAdapter extends BaseListAdapter<BadgeModel, AchievementsAdapter.ViewHolder> {

    private final OnAchievementClickListener listener;

    public AchievementsAdapter(final Context context, final OnAchievementClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindItem(final ViewHolder vh, final int position) {
        Picasso.get().load(getItem(position).getImage()).into(vh.ivBagde);
        // Badges not yet earned are shown greyed out and half transparent
        if (getItem(position).getLevel() == 0) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            vh.ivBagde.setColorFilter(filter);
            // 128 of 255 draws the image at about half opacity.
            vh.ivBagde.setImageAlpha(128);
        } else {
            // Holders are reused, so the filter and alpha must be reset here, or an earned badge
            // could keep the grey look of the badge bound before it.
            vh.ivBagde.setColorFilter(null);
            vh.ivBagde.setImageAlpha(255);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the list attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_badge, parent, false));
    }

    /**
     * An inner class, so clicks can reach the adapter's listener and its items.
     */
    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.ivBadge)
        ImageView ivBagde;

        public ViewHolder(final View itemView) {
            super(itemView);
        }

        @OnClick(R.id.ivBadge)
        public void ivBadgeOnClick() {
            // getAdapterPosition gives the item's current position, not the one it had when bound.
            listener.onAchievementClick(getItem(getAdapterPosition()));
        }
    }

    public interface OnAchievementClickListener {
        void onAchievementClick(BadgeModel item);
    }
}
