/*
 * Dialog for creating a folder from a typed name. The OK click disables the button, swaps the
 * input for a progress bar and passes the text to CreateFolderPresenter. The presenter answers
 * with onEmptyName, onFolderCreated or onError. Each of these restores the input and button;
 * success also toasts and dismisses. onCreateDialog asks for the soft keyboard and decorates the
 * dialog through DialogStyler, and onStart styles its buttons.
 */
package pl.milerio.dialogs.createfolder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

import app.prefdialog.DialogStyler;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import pl.milerio.base.MilerioApplication;

import app.mvp.BaseDialogFragment;

public class CreateFolderDialogFragment extends BaseDialogFragment implements CreateFolderView {


    @BindView(R.id.etFolderName)
    EditText etFolderName;

    @BindView(R.id.tilFolderName)
    TextInputLayout tilFolderName;

    @BindView(R.id.btnOk)
    Button btnOk;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;


    private CreateFolderPresenter presenter;

    public static CreateFolderDialogFragment newInstance() {
        Bundle args = new Bundle();
        CreateFolderDialogFragment fragment = new CreateFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_folder_dialog;
    }

    @Override
    public void configureDialog(AlertDialog.Builder dialogBuilder) {

    }

    @Override
    public int getTitleResId() {
        return R.string.add_lesson_folder_create_new;
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        presenter = new CreateFolderPresenter(this);
        etFolderName.requestFocus();
    }

    @OnClick(R.id.btnOk)
    public void btnOkClick() {
        // Disabling the button prevents a second submission while creation is pending.
        btnOk.setEnabled(false);
        progress_bar.setVisibility(View.VISIBLE);
        tilFolderName.setVisibility(View.INVISIBLE);
        presenter.createFolder(etFolderName.getText().toString());
    }

    @Override
    public void onEmptyName() {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        // An empty name never reaches the network, so the UI is restored straight away.
        ToastUtils.showToastRes(getActivity(), R.string.create_folder_err_msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFolderCreated(int id) {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        // The new id is not used here; success just confirms and closes.
        ToastUtils.showToastRes(getActivity(), R.string.main_course_created_toast, Toast.LENGTH_SHORT);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the base class building an AlertDialog.
        AlertDialog alertDialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // Shows the keyboard as the dialog opens, matching the focus requested in setupViews.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return DialogStyler.decorateDialog(getContext(), alertDialog, getString(getTitleResId()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons are styled in onStart, when the shown dialog exists to be fetched.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }

    @Override
    public void onError(Exception e) {
        progress_bar.setVisibility(View.GONE);
        tilFolderName.setVisibility(View.VISIBLE);
        btnOk.setEnabled(true);
        // The message is resolved with the application context rather than the fragment's.
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, MilerioApplication.getInstance()), Toast.LENGTH_SHORT);
    }

}
