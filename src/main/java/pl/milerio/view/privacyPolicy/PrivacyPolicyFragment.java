/*
 * Renders the privacy policy, kept as an HTML string resource, into a text view whose links can be
 * tapped. The text view field is assigned by the matching ViewBinding class.
 */
package pl.milerio.view.privacyPolicy;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

public class PrivacyPolicyFragment extends BaseFragment {

    private static final String TAG = PrivacyPolicyFragment.class.getSimpleName();

    @BindView(R.id.tvPrivacyPolicy) TextView tvPrivacyPolicy;

    /**
     * The arguments bundle is empty and only gives the fragment a non-null arguments object.
     */
    public static Fragment newInstance() {
        Fragment fragment = new PrivacyPolicyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_privacy_policy;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        // Html.fromHtml turns the resource's markup into styled text, with link spans for its
        // anchors.
        tvPrivacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        // Without LinkMovementMethod the link spans would still show but would not respond to
        // taps.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
