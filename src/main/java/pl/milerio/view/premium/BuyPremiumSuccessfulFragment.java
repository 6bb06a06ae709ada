/*
 * Greets the user by name and avatar after they buy premium. setupViews asks UserProfilePresenter
 * to load the profile, and the presenter answers through onProfileLoaded. That callback fills the
 * title from a format string and loads the avatar image with Picasso. onError does nothing, so on
 * failure the views keep their layout defaults. The start-learning button closes the host
 * activity.
 */
package pl.milerio.view.premium;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.UserProfileModel;

import app.base.BaseMvpFragment;

public class BuyPremiumSuccessfulFragment extends BaseMvpFragment<UserProfilePresenter> implements UserProfileView {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    @BindView(R.id.tvTitle1)
    TextView tvTtitle1;

    public static Fragment newInstance() {
        final Fragment fragment = new BuyPremiumSuccessfulFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        getPresenter().loadUserProfile();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_buy_premium_successful;
    }

    /**
     * No view id is given here; the click wiring to btStartLearning lives in the generated view
     * binding.
     */
    @OnClick
    public void btStartLearningOnClick() {
        getActivity().finish();
    }

    @Override
    public void onProfileLoaded(UserProfileModel profile) {

        // The title resource is a format string whose placeholder receives the profile's full
        // name.
        tvTtitle1.setText(String.format(getString(R.string.buy_premium_successful_title1), profile.getFullName()));
        Picasso.get()
                .load(profile.getImage())
                .into(ivAvatar);
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    protected UserProfilePresenter createPresenter() {
        return new UserProfilePresenter(this);
    }


}
