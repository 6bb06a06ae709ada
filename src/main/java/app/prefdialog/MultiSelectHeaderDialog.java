/*
 * Multi-select list preference dialog in which the base fragment handles checked items and saving.
 * On top of that it installs the shared header, built from the preference title, and applies the
 * single styled button. Instances are created through newInstance with the preference key.
 */
package app.prefdialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;

public class MultiSelectHeaderDialog extends MultiSelectListPreferenceDialogFragmentCompat {

    /**
     * Stores the key under ARG_KEY, the argument the base fragment reads to look up its
     * preference.
     */
    public static MultiSelectHeaderDialog newInstance(String key) {
        MultiSelectHeaderDialog dialog = new MultiSelectHeaderDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        dialog.setArguments(b);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The preference title must be non-null because toString is called on it.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        dialog = DialogStyler.decorateDialog(
                getContext(),dialog, getPreference().getTitle().toString());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling waits for onStart because the buttons only exist once the dialog is shown.
        AlertDialog dialog = (AlertDialog) getDialog();
        DialogStyler.styleButtons(getContext(),dialog);
    }
}
