/*
 * Shows one badge in a dialog with its image, title and description. newInstance copies the
 * badge's name, description and image path into the fragment's arguments, and setupViews reads
 * them back into the bound views. Because the data lives in the arguments, the dialog can be
 * rebuilt from them after the fragment is recreated.
 */
package pl.milerio.view.profile.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.BadgeModel;

import app.mvp.BaseDialogFragment;

public class AchievementDialogFragment extends BaseDialogFragment {

    @BindView(R.id.ivAchievement)
    ImageView ivAchievement;

    @BindView(R.id.tvAchievementDesc)
    TextView tvAchievementDesc;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The keys written here must match the ones read in setupViews.
     */
    public static AchievementDialogFragment newInstance(final BadgeModel model) {
        Bundle args = new Bundle();
        args.putString("TITLE", model.getName());
        args.putString("DESC", model.getDesc());
        args.putString("IMAGE_PATH", model.getImage());
        AchievementDialogFragment fragment = new AchievementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void configureDialog(AlertDialog.Builder builder) {
        builder.setTitle("");
    }

    @Override
    public void setupViews(final View view, final LayoutInflater inflater,
            final Bundle savedInstanceState) {
        // Picasso loads the image path asynchronously into the image view.
        Picasso.get().load(getArguments().getString("IMAGE_PATH")).into(ivAchievement);
        tvAchievementDesc.setText(getArguments().getString("DESC"));
        tvTitle.setText(getArguments().getString("TITLE"));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_achievement_dialog;
    }

    @Override
    public int getTitleResId() {
        return R.string.user_profile_my_achievemets_label;
    }
}
