/*
 * Base for the custom preference dialogs. It swaps in the shared header from the preference title
 * in onCreateDialog, then styles the buttons in onStart once the dialog is shown. Its
 * onDialogClosed does nothing, so subclasses that save a value override it.
 */
package app.prefdialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

// Base preference dialog using R.layout.dialog_header as custom title
// and the shared button styling.
public class PreferenceHeaderDialog extends PreferenceDialogFragmentCompat {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the base fragment builds an AlertDialog; the preference title must be
        // non-null.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        dialog = DialogStyler.decorateDialog(
                getContext(),dialog, getPreference().getTitle().toString());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only after super.onStart has shown the dialog, so styling must come
        // after it.
        AlertDialog dialog = (AlertDialog) getDialog();
        DialogStyler.styleButtons(getContext(),dialog);
    }

    /**
     * Left empty, so a preference shown with this class directly is never changed by closing the
     * dialog.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) { }
}
