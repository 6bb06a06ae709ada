/*
 * Displays UserModel items in a list, each row showing the user's name and a photo in a round
 * image view.
 */
package pl.milerio.view.search.usersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import pl.milerio.connection.model.UserModel;

public class UserSearchAdapter extends BaseListAdapter<UserModel, UserSearchAdapter.ViewHolder> {

    public UserSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position) {
        // Name and image address come from the item at this position; Picasso loads the image
        // asynchronously into the holder's view.
        viewHolder.tvUsername.setText(getItem(position).getName());
        Picasso.get()
                .load(getItem(position).getImage())
                .into(viewHolder.civUserPhoto);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_search, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Its two view fields are filled by the matching binding class.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvUsername)
        TextView tvUsername;
        @BindView(R.id.civUserPhoto)
        CircleImageView civUserPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
