/*
 * Shows a dialog that asks for a new name for one lesson, sends it through NamingLessonPresenter
 * and reports the result. setupViews builds the presenter from the lesson id argument, so the yes
 * button depends on setupViews having run first. The presenter calls back showEmptyNameError,
 * showError or onRenameSuccess. Typing any text clears a shown name error. The no button and a
 * successful rename both dismiss the dialog, and each notifies the parent fragment when the
 * callbackOnSuccess argument is true and that parent implements NamingFinishedListener.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import app.mvp.BaseDialogFragment;

public class NamingLessonDialogFragment extends BaseDialogFragment implements NamingLessonView {

    private static final String PARAM_LESSON_ID = "LESSON_ID";
    private static final String PARAM_CALLBACK_ON_SUCCESS = "CALLBACK_ON_SUCCESS";

    @BindView(R.id.etLessonName)
    EditText etLessonName;
    @BindView(R.id.btnYes)
    Button btnYes;

    private NamingLessonPresenter presenter;

    /**
     * The lesson id and the callback flag are kept in the arguments Bundle, so they survive the
     * fragment being recreated; setupViews and both button handlers read them back from there.
     */
    public static NamingLessonDialogFragment newInstance(long lessonId, boolean callbackOnSuccess) {
        Bundle arguments = new Bundle();
        arguments.putLong(PARAM_LESSON_ID, lessonId);
        arguments.putBoolean(PARAM_CALLBACK_ON_SUCCESS, callbackOnSuccess);
        NamingLessonDialogFragment fragment = new NamingLessonDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void configureDialog(AlertDialog.Builder builder) {
        // nothing
    }

    @Override
    public void showError(Exception e) {
        // A failed rename is shown as a toast and the dialog stays open, so the user can try
        // again.
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
    }

    @Override
    public void showEmptyNameError() {
        // The error appears on the text field itself, and afterTextChanged removes it again.
        etLessonName.setError(getString(R.string.fragment_naming_lesson_empty));
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        presenter = new NamingLessonPresenter(this, getArguments().getLong(PARAM_LESSON_ID));

        etLessonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the empty-name error, so the error disappears as soon as the
                // user starts typing.
                etLessonName.setError(null);
            }
        });
    }

    @OnClick
    public void btnNoClick() {
        // Cancelling notifies the parent under the same conditions as a successful rename, so the
        // parent continues its flow either way.
        dismiss();

        // instanceof is false for a null parent, so a dialog shown directly from an activity
        // notifies nobody.
        if (getArguments().getBoolean(PARAM_CALLBACK_ON_SUCCESS) && getParentFragment() instanceof NamingFinishedListener) {
            ((NamingFinishedListener) getParentFragment()).onNamingFinished();
        }
    }

    @OnClick
    public void btnYesClick() {
        // The raw text is passed on unchanged. The presenter rejects only null or empty text, so a
        // name made only of spaces is still sent.
        presenter.renameLesson(etLessonName.getText().toString());
    }

    @Override
    public void onRenameSuccess() {
        ToastUtils.showToastRes(getActivity(), R.string.fragment_naming_lesson_success, 0);
        dismiss();

        if (getArguments().getBoolean(PARAM_CALLBACK_ON_SUCCESS) && getParentFragment() instanceof NamingFinishedListener) {
            ((NamingFinishedListener) getParentFragment()).onNamingFinished();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks the window to show the soft keyboard when the dialog opens, so the name can be
        // typed straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_naming_lesson_dialog;
    }

    @Override
    public int getTitleResId() {
        return R.string.naming_lesson_title;
    }

    /**
     * A parent fragment implements this to learn that the dialog has closed, either by cancel or
     * after a successful rename.
     */
    public interface NamingFinishedListener {
        void onNamingFinished();
    }
}
