/*
 * Shows ImageModel items as image rows. onCreateViewHolder inflates image_item into an ImageVH,
 * and bindItem hands the item at that position to its holder. The holder loads the item's image
 * URL into its ImageView through Picasso and tints it with the image_overlay color.
 */
package pl.milerio.view.flashcards.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.ImageModel;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

class ImagesAdapter extends BaseListAdapter<ImageModel, ImagesAdapter.ImageVH> {

    ImagesAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ImageVH holder, int position) {
        // Positions come from the base list adapter's item list, so the holder always sees the
        // current item for that row.
        holder.bind(getItem(position));
    }

    @Override
    public ImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageVH(inflate(R.layout.image_item, parent));
    }

    static class ImageVH extends BaseViewHolder {

        @BindView(R.id.ivImage)
        ImageView ivImage;

        ImageVH(View view) {
            super(view);
        }

        void bind(ImageModel image) {
            Picasso.get()
                    .load(image.getImage())
                    .into(ivImage);

            // The filter is set on every bind, so a recycled row keeps the overlay whatever image
            // Picasso later delivers into it.
            ivImage.setColorFilter(ContextCompat.getColor(getItemView().getContext(), R.color.image_overlay));
        }
    }
}
