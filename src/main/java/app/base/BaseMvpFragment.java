/*
 * Extends the MVP fragment with overridable switches that control view setup, login checks and
 * toolbar handling. onViewCreated wires pull-to-refresh when the root is a SwipeRefreshLayout and
 * the fragment is its listener, and can drop system-window insets. On each resume, a logged-out
 * user on a screen that needs login is sent to the entry activity and the current activity is
 * finished; otherwise the action bar is hidden or its up button turned off according to the
 * switches. One lazily created progress dialog backs showProgress, showMessage and hideProgress.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.milerio.view.splashv2.AppEntry;
import app.mvp.BasePresenter2;
import app.mvp.MvpFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.dialogs.ProgressDialogFactory;

public abstract class BaseMvpFragment<P extends BasePresenter2> extends MvpFragment<P> {
    private ProgressDialog progressDialog;

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean shouldHideToolbar() {
        return false;
    }

    protected boolean usesCustomToolbar() {
        return false;
    }

    protected boolean showsToolbarBackButton() {
        return true;
    }

    protected boolean hasToolbarInset() {
        return true;
    }

    protected boolean isLoginRequired() {
        return true;
    }

    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All three conditions must hold; otherwise no refresh listener is set here.
        if (isRefreshable() && view instanceof SwipeRefreshLayout && this instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout) view).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        }
        if (!hasToolbarInset()) {
            // Done before super, so the root stops applying system-window insets as padding.
            view.setFitsSystemWindows(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoginRequired() && MilerioApplication.getInstance().getUserSettings().isLoggedOut()) {
            requestLogin();
            // Returning here skips setupToolbar, because the activity is already being finished.
            return;
        }
        setupToolbar();
    }

    private void setupToolbar() {
        // Any of these three conditions leaves the action bar untouched.
        if (!shouldShowToolbar() || usesCustomToolbar() || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // shouldHideToolbar takes precedence over showsToolbarBackButton; with the defaults (show
        // true, custom false, hide false, back button true) neither branch runs and the bar is
        // left as is.
        if (shouldHideToolbar()) {
            actionBar.hide();
        } else if (!showsToolbarBackButton()) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void showProgress(@StringRes int message) {
        showProgressDialog(message);
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * Shows the same progress dialog with this text, exactly as showProgress does.
     */
    public void showMessage(@StringRes int message) {
        showProgressDialog(message);
    }

    public void requestLogin() {
        navigateToEntry();
    }

    public void navigateToEntry() {
        // finish follows startActivity, so the current screen is closed as the entry screen opens;
        // both calls need an attached activity.
        startActivity(new AppEntry.EntryActivity(getActivity()));
        getActivity().finish();
    }

    public void showProgressDialog(@StringRes int message) {
        if (progressDialog == null) {
            // The first call builds a dialog that is not cancelable; later calls reuse it and only
            // replace the message.
            progressDialog = ProgressDialogFactory.createDialogFromRes(message, false, getContext());
        } else {
            progressDialog.setMessage(getString(message));
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // When the fragment is detached, the focus lookup is skipped and nothing happens.
        View view = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftKeyboard() {
        hideKeyboard();
    }
}
