/*
 * Shows a titled alert dialog whose body is an HTML-formatted string resource rendered into a
 * TextView, with one close button. onCreateDialog inflates the content, builds the dialog and
 * passes it through DialogStyler.decorateDialog with the title text. onStart later restyles the
 * buttons, which the AlertDialog only has once the dialog has been shown.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.prefdialog.DialogStyler;

import china.vocabulary.learning.flashcards.app.R;

public class GuaranteeDialogFragment extends DialogFragment {

    public static GuaranteeDialogFragment newInstance() {
        Bundle args = new Bundle();
        GuaranteeDialogFragment fragment = new GuaranteeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Intentionally empty: the positive button of an AlertDialog dismisses the dialog on its own,
     * so no extra work is needed on close.
     */
    private static void onCloseClicked(DialogInterface dialogInterface, int i) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guarantee, null);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvGuaranteeContent);
        tvContent.setText(Html.fromHtml(getString(R.string.dialog_guarantee_msg)));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_guarantee_title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.close, (dialogInterface, i) -> onCloseClicked(dialogInterface, i));
        // Back press and touches outside the dialog may close it, just like the close button.
        setCancelable(true);
        return DialogStyler.decorateDialog(getContext(), builder.create(), getString(R.string.dialog_guarantee_title));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the buttons passed to styleButtons
        // already exist.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}
