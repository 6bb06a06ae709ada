/*
 * Extends EditTextDialogFragment so the positive button is enabled only while the text field is
 * not empty. The factory stores title, button text and hint resource ids as int arguments. A text
 * watcher added after the parent's setupViews updates the button on every edit, and onResume
 * repeats the check once the dialog is shown, covering text present before the watcher was
 * attached. onCreateDialog also asks for the keyboard to stay visible.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class RequiredTextDialogFragment extends EditTextDialogFragment {

    public static RequiredTextDialogFragment newInstance(
        int titleResId,
        int posButtonTextResId,
        int negButtonTextResId,
        int hintResId) {
        RequiredTextDialogFragment fragment =
            new RequiredTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleResId);
        args.putInt("POS_BUTTON_TEXT_RES_ID", posButtonTextResId);
        args.putInt("NEG_BUTTON_TEXT_RES_ID", negButtonTextResId);
        args.putInt("HINT_RES_ID", hintResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must only run after the dialog is shown, because AlertDialog has no buttons before that; an
     * empty or null value disables the positive button, any text enables it.
     */
    private void updateConfirmButton(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public void setupViews(View v, LayoutInflater inflater, Bundle savedInstanceState) {
        // The parent runs first, so any text it puts in etText doesn't reach the watcher; onResume
        // covers that case.
        super.setupViews(v, inflater, savedInstanceState);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever the dialog window gets
        // focus.
        dialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, when the dialog is already shown; an empty field, e.g. "",
        // leaves the positive button disabled from the start.
        updateConfirmButton(etText.getText().toString());
    }
}
