/*
 * Shows a non-cancelable alert dialog that takes its title resource and message text from its
 * arguments, with an OK button that reports a request code to a listener. The listener is resolved
 * in onCreate: the target fragment wins if it implements ConfirmListener, otherwise the host
 * activity; if neither does, OK only closes the dialog. Both factories write the same three
 * argument keys, and the plain one stores request code 0.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import china.vocabulary.learning.flashcards.app.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Null when neither the target fragment nor the activity implements ConfirmListener; it is
     * looked up again on every onCreate, so it is restored after recreation.
     */
    private ConfirmListener listener;

    /**
     * messageKey is passed to setMessage as the literal message text; titleKey must be a string
     * resource id.
     */
    public static MessageDialogFragment newInstance(int titleKey, String messageKey) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title_key", titleKey);
        args.putInt("request-codee", 0);
        args.putString("message_key", messageKey);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The request code goes to onConfirmed unchanged, e.g. 7 here gives onConfirmed(7), so one
     * listener can tell several dialogs apart.
     */
    public static MessageDialogFragment newInstanceWithRequestCode(int titleKey, String messageKey, int requestCode) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title_key", titleKey);
        args.putInt("request-codee", requestCode);
        args.putString("message_key", messageKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lookup order matters: a target fragment that implements the interface takes precedence
        // over an activity that also does.
        if (getTargetFragment() instanceof MessageDialogFragment.ConfirmListener) {
            listener = (MessageDialogFragment.ConfirmListener) getTargetFragment();
        } else if (getActivity() instanceof MessageDialogFragment.ConfirmListener) {
            listener = (MessageDialogFragment.ConfirmListener) getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    public interface ConfirmListener {
        void onConfirmed(int requestCode);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getInt("title_key"));
        builder.setMessage(getArguments().getString("message_key"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The request code is read from the arguments at click time, so it survives
                    // recreation of the fragment.
                    listener.onConfirmed(getArguments().getInt("request-codee"));
                }
            }
        });
        // With cancel disabled, back press and outside touches do nothing, so OK is the only way
        // out and the listener always gets a chance to run.
        setCancelable(false);
        return builder.create();
    }
}
