/*
 * Offers the premium purchase in a fixed, non-cancellable dialog. The caller's text is inserted
 * into a format string resource as the message. The positive button opens the premium screen, and
 * the negative button only closes the dialog.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.premium.PremiumActivity;

public class NoPremiumDialog extends DialogFragment {
    public NoPremiumDialog() {
    }

    public static NoPremiumDialog newInstance(String messageText) {
        NoPremiumDialog ndf = new NoPremiumDialog();
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_KEY", messageText);
        ndf.setArguments(bundle);
        return ndf;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_premium_dialog_title);
        // The stored text fills the format argument of no_premium_dialog_msg and is read from the
        // arguments, which are kept across recreation.
        builder.setMessage(getString(R.string.no_premium_dialog_msg, getArguments().getString("MESSAGE_KEY")));
        builder.setPositiveButton(R.string.no_premium_dialog_buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the premium activity through its IntentBuilder, built with the current
                // activity.
                startActivity(new PremiumActivity.IntentBuilder(getActivity()));
            }
        });
        // The handler is empty because AlertDialog closes itself after a button click.
        builder.setNegativeButton(R.string.no_premium_dialog_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        setCancelable(false);

        return builder.create();
    }
}
