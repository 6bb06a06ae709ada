/*
 * Gives fragments a common lifecycle. onCreate turns the options menu on or off through
 * shouldHaveOptionsMenu; onCreateView inflates getLayoutRes, binds views with ButterKnife and
 * hands the root to setupViews; onDestroyView releases that binding. onResume hides the host's
 * action bar when isToolbarVisible returns false. One progress dialog is created lazily by the
 * first showProgress and reused after that, with dismissProgress closing it.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pl.milerio.dialogs.ProgressDialogFactory;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView, so bound view fields are dropped once the
     * view is gone.
     */
    private Unbinder unbinder;
    /**
     * Created by the first showProgress and kept for the fragment's lifetime; later calls only
     * change its message.
     */
    private ProgressDialog progressDialog;

    public abstract int getLayoutRes();

    public void hideKeyboard() {
        // getActivity is used without a check, so this must be called while the fragment is
        // attached.
        View view = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard against, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(@StringRes int stringResText) {
        // The first call builds the dialog through the factory as not cancelable; later calls
        // reuse that dialog and only swap its text.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFactory.createDialogFromRes(stringResText, false, getContext());
        } else
            progressDialog.setMessage(getString(stringResText));
        progressDialog.show();
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only hides the bar; returning true later does not show it again from here. Hosts
        // that are not AppCompatActivity are skipped.
        if (!isToolbarVisible() && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(shouldHaveOptionsMenu());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated view itself, which the fragment
        // manager then adds to the container.
        View root = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, root);
        // setupViews runs after binding, so subclasses can use their bound fields there.
        setupViews(root, savedInstanceState);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
    }

    public abstract void setupViews(View root, Bundle savedInstanceState);

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
