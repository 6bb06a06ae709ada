/*
 * Lets the user describe a problem, either with one flashcard or in general, and sends it to the
 * server. The DIALOG_TYPE argument, 0 for a flashcard and 1 otherwise, picks the hint, title,
 * success message and which API call is made. The positive button gets its click handler only
 * after the dialog is shown, so an empty description leaves the dialog open with an error. A valid
 * description starts sendReport, which hides the content behind a progress bar and disables both
 * buttons until the premium requester reports success (dismiss and toast) or an error (toast and
 * restore).
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.api.EnrichApi;
import app.async.ResponseCallback;
import app.prefdialog.DialogStyler;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.IdModel;
import pl.milerio.utils.AnalyticsTracker;

import app.mvp.BaseDialogFragment;

public class ReportErrorDialogFragment extends BaseDialogFragment {
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = ReportErrorDialogFragment.class.getSimpleName();
    @BindView(R.id.etErrorDescription) AppCompatEditText etErrorDescription;
    @BindView(R.id.tilErrorDescription) TextInputLayout tilErrorDescription;
    @BindView(R.id.llErrorContent) LinearLayout llErrorContent;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;
    /**
     * Both buttons stay null until onDialogShown; setLoading relies on them, which holds because
     * sendReport is only reached from the positive button's handler.
     */
    Button positiveButton;
    Button negativeButton;
    /**
     * Kept in a field so onDestroyView can remove the same instance.
     */
    private TextWatcher textWatcher;
    /**
     * -1 when the arguments hold no flashcard id, as for general reports.
     */
    private long flashcardId;

    /**
     * The positive button gets its listener in {@link #onDialogShown(DialogInterface)},
     * so that the dialog stays open when the description is empty.
     */
    @Override
    public void configureDialog(AlertDialog.Builder builder) {
        builder.setPositiveButton(R.string.send, null);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);
    }

    @Override
    public void setupViews(View v, LayoutInflater inflater, Bundle savedInstanceState) {
        // Type 0 shows the flashcard-specific hint; any other value shows the general hint.
        tilErrorDescription.setHint(
            getArguments().getInt("DIALOG_TYPE") == 0 ?
            getString(R.string.report_error_flashcard_hint) :
            getString(R.string.report_error_hint));
        // Clears any earlier error so a fresh view starts without a message.
        tilErrorDescription.setError(null);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error appears as soon as the field is emptied by editing and disappears once
                // text is present; before any typing nothing is shown.
                if(TextUtils.isEmpty(s)) {
                    tilErrorDescription.setError(getString(R.string.report_error_empty_description));
                } else {
                    tilErrorDescription.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etErrorDescription.addTextChangedListener(textWatcher);
        // Reads the id with a -1 default, matching general reports that never store it.
        flashcardId = getArguments().getLong("PARAM_FLASHCARD_ID", -1L);
        // Posting defers focus and the keyboard request until the edit field has been attached,
        // when the request can take effect.
        etErrorDescription.post(this::showKeyboard);
        AnalyticsTracker.trackScreenView("Feedback");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The show listener attaches the submit handler, which can only be done once the dialog's
        // buttons exist.
        dialog.setOnShowListener(this::onDialogShown);
        // Type 0 gets the flashcard title; every other type gets the general title.
        if (getArguments().getInt("DIALOG_TYPE") == 0) {
            dialog.setTitle(R.string.report_error_flashcard_issue_title);
        } else {
            dialog.setTitle(R.string.report_error_flashcard_other_title);
        }
        // For general reports decorateDialog receives the text of getTitleResId, the same title
        // set above; the empty string is used only if that id isn't positive.
        return DialogStyler.decorateDialog(getContext(), (AlertDialog)dialog, isFlashcardReport() ? getString(R.string.report_error_flashcard_issue_title) : getTitleResId() > 0 ? getString(getTitleResId()) : "");
    }

    @Override
    public void onDestroyView() {
        // Removes the watcher before the view is torn down so it no longer updates the input
        // layout.
        etErrorDescription.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so its buttons exist to be styled.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }


    private void onSubmitClick(View view) {
        // The check is repeated on submit because the watcher only fires on edits, so an untouched
        // empty field would otherwise pass.
        if(TextUtils.isEmpty(etErrorDescription.getText())) {
            tilErrorDescription.setError(getString(R.string.report_error_empty_description));
        } else {
            sendReport();
        }
    }

    private void setLoading(boolean loading) {
        if(loading) {
            pbProgress.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the content's space in the layout, so the dialog keeps its size
            // while the progress bar is showing.
            llErrorContent.setVisibility(View.INVISIBLE);
        } else {
            pbProgress.setVisibility(View.GONE);
            llErrorContent.setVisibility(View.VISIBLE);
        }
        // Both buttons are disabled while loading, which blocks a second submit or a cancel during
        // the request.
        positiveButton.setEnabled(!loading);
        negativeButton.setEnabled(!loading);
    }

    @Override
    public int getTitleResId() {
        // Always the general title resource, whatever the dialog type.
        return R.string.report_error_flashcard_other_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_report_error;
    }

    private void onDialogShown(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        // The buttons are fetched here because the AlertDialog only creates them when it is shown.
        negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the listener on the button view overrides the default close-on-click, so
        // submitting closes the dialog only via dismiss in onSuccess.
        positiveButton.setOnClickListener(this::onSubmitClick);
        // Asks for the keyboard again once the dialog is visible, in addition to the posted
        // showKeyboard request.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etErrorDescription, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboard() {
        etErrorDescription.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etErrorDescription, 0);
        }
    }

    private boolean isFlashcardReport() {
        return getArguments().getInt("DIALOG_TYPE") == 0;
    }

    /**
     * A general report: no flashcard id, so DIALOG_TYPE becomes 1.
     */
    public static ReportErrorDialogFragment newInstance(String callingFragment) {
        return newFlashcardInstance(null, callingFragment);
    }

    public static ReportErrorDialogFragment newFlashcardInstance(
        Long flashcardId,
        String callingFragment) {
        Bundle bundle = new Bundle();
        // The presence of an id alone decides the type: non-null stores the id and type 0, null
        // stores type 1 and no id.
        if(flashcardId != null) {
            bundle.putLong("PARAM_FLASHCARD_ID", flashcardId);
            bundle.putInt("DIALOG_TYPE", 0);
        } else {
            bundle.putInt("DIALOG_TYPE", 1);
        }
        // The calling fragment name is passed into the debug report attached to every send.
        bundle.putString("CALLING_FRAGMENT_NAME", callingFragment);
        ReportErrorDialogFragment fragment = new ReportErrorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void sendReport() {
        // Loading is set before the request starts so the buttons are disabled during the whole
        // call.
        setLoading(true);
        MilerioApplication
            .getInstance()
            .getPremiumRequester()
            .execute(new ResponseCallback<IdModel, EnrichApi>() {
                @Override
                public void onError(Exception e) {
                    // On failure the error is logged, a toast is shown and the form is enabled
                    // again for another try.
                    Log.e(TAG, "Sending report failed", e);
                    ToastUtils.show(getActivity(), R.string.report_error_failed, Toast.LENGTH_SHORT);
                    setLoading(false);
                }

                @Override
                public ApiCall<IdModel> createCall(EnrichApi api) {
                    // Arguments and text are read when the call is built, so the report carries
                    // the text as it stood at submit time.
                    String callingFragment = getArguments().getString("CALLING_FRAGMENT_NAME");
                    String problemDescription = etErrorDescription.getText().toString();

                    if (isFlashcardReport()) {
                        return api.reportFlashcardError(
                            flashcardId,
                            problemDescription,
                            UiHelper.buildDebugReport(callingFragment));
                    } else {
                        // The message is the description, "#" and the target fragment's or else
                        // the activity's simple class name with "Fragment" or "Activity" removed,
                        // e.g. "Typo#Settings" for a SettingsFragment target.
                        return api.reportError(
                            problemDescription +
                                "#" +
                                (getTargetFragment() != null ?
                                    getTargetFragment()
                                        .getClass()
                                        .getSimpleName()
                                        .replace("Fragment", "") :
                                    getActivity()
                                        .getClass()
                                        .getSimpleName()
                                        .replace("Activity", "")),
                            "user",
                            UiHelper.buildDebugReport(callingFragment));
                    }
                }

                @Override
                public void onSuccess(IdModel report) {
                    // The dialog is closed first, then a type-specific success toast is shown.
                    dismiss();
                    ToastUtils.show(getActivity(),
                        isFlashcardReport() ?
                            R.string.report_error_flashcard_success :
                            R.string.report_error_success,
                        Toast.LENGTH_SHORT);
                }

                @Override
                public void onCanceled() {

                }
            }, EnrichApi.class);
    }
}
