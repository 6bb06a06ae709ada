/*
 * Single-choice list preference dialog that keeps the base fragment's list selection and saving,
 * and adds only the shared header and button styling. Instances are created through newInstance
 * with the preference key.
 */
package app.prefdialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreferenceDialogFragmentCompat;

// ListPreference (single selection) styled with the same reusable header.
public class ListPreferenceHeaderDialog extends ListPreferenceDialogFragmentCompat {

    /**
     * The key is stored under the base fragment's ARG_KEY argument, which the fragment uses to
     * find its preference.
     */
    public static ListPreferenceHeaderDialog newInstance(String key) {
        ListPreferenceHeaderDialog dialog = new ListPreferenceHeaderDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        dialog.setArguments(b);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the base class builds an AlertDialog, and the preference title must be
        // non-null or toString throws.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        dialog = DialogStyler.decorateDialog(getContext(), dialog, getPreference().getTitle().toString());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart has shown the dialog, so the buttons exist and can be styled.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}
