/*
 * Collects a free-text complaint and hands it to the presenter, along with an e-mail address that
 * is asked for only from users without a token. The description is checked twice, as the user
 * types and again on the send tap, so an empty report never reaches the presenter. While the
 * request runs, showProgress hides the inputs and the keyboard. showSuccess closes the activity,
 * and showFailure brings the form back and applies the same token check to the e-mail field again.
 */
package pl.milerio.view.dontlikeapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

import app.helpers.ToastUtils;

import pl.milerio.base.MilerioApplication;

import app.base.BaseMvpFragment;

public class DontLikeAppFragment extends BaseMvpFragment<DontLikeAppPresenter> implements DontLikeAppView {

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.etErrorDescription)
    EditText etErrorDescription;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.tilErrorDescription)
    TextInputLayout tilErrorDescription;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.btnSend)
    Button btnSend;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_suggestion;
    }

    @Override
    public void setupViews(View root, Bundle savedInstanceState) {
        // The e-mail field is only needed when the user has no token
        tilEmail.setVisibility(TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken()) ? View.VISIBLE : View.GONE);
        // Clears any error left on the layout so the form opens without the empty-description
        // message.
        tilErrorDescription.setError(null);
        etErrorDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the error as soon as the field becomes empty, for example after the last
                // character is deleted, and removes it once any text is present.
                if (TextUtils.isEmpty(s)) {
                    tilErrorDescription.setError(getString(R.string.report_error_empty_description));
                } else {
                    tilErrorDescription.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focuses the description field so the user can start typing at once.
        etErrorDescription.requestFocus();
    }

    @Override
    protected DontLikeAppPresenter createPresenter() {
        return new DontLikeAppPresenter(this);
    }

    @Override
    public void showProgress() {
        pbProgress.setVisibility(View.VISIBLE);
        tilErrorDescription.setVisibility(View.GONE);
        tilEmail.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);

        // Hides the soft keyboard using the description field's window token, because the field's
        // layout has just been hidden.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etErrorDescription.getWindowToken(), 0);
    }

    @OnClick
    public void onSendClick() {
        // The empty check is repeated here because the text watcher fires only on changes, and a
        // field the user never touched would otherwise go out empty.
        if (TextUtils.isEmpty(etErrorDescription.getText())) {
            tilErrorDescription.setError(getString(R.string.report_error_empty_description));
        } else {
            // The e-mail text is passed even when its field is hidden. The presenter uses the
            // token to decide whether to include it.
            getPresenter().sendReport(etErrorDescription.getText().toString(), etEmail.getText().toString());
        }
    }

    @Override
    public void showSuccess() {
        ToastUtils.show(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
        // Finishing the host activity closes the screen, so no form state has to be restored after
        // a success.
        getActivity().finish();
    }

    @Override
    public void showFailure() {
        ToastUtils.show(getActivity(), R.string.report_error_failed, Toast.LENGTH_SHORT);
        pbProgress.setVisibility(View.GONE);
        // Uses the same visibility rule as setupViews, so a user with a token still does not see
        // the e-mail field after a failure.
        tilEmail.setVisibility(TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken()) ? View.VISIBLE : View.GONE);
        tilErrorDescription.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.VISIBLE);
    }
}
