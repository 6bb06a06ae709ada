/*
 * Builds a non-cancellable yes/no confirmation dialog from a Bundle filled by one of three
 * factories, which differ only in how the title and message are given. onCreate picks the callback
 * receiver, preferring the target fragment over the host activity. onCreateDialog reads the
 * arguments back and wires each button to that receiver, passing the target request code so one
 * host can tell several dialogs apart. A -1 message or no-button id leaves that part out.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.prefdialog.DialogStyler;

import pl.milerio.base.MilerioApplication;

public class ConfirmDialog extends DialogFragment{

    /**
     * Stays null when neither the target fragment nor the activity implements ConfirmListener; the
     * buttons then only close the dialog.
     */
    private ConfirmListener listener;

    public interface ConfirmListener{
        void onYes(int requestCode);
        void onNo(int requestCode);
    }

    /**
     * The message resource is resolved to text here through the application instance, so every
     * factory stores a string under MESSAGE_KEY.
     */
    public static ConfirmDialog newInstance(int titleId, int messageResId, int yesId, int noId) {
        ConfirmDialog cf = new ConfirmDialog();
        Bundle b = new Bundle();
        b.putInt("TITLE_ID_KEY", titleId);
        if(messageResId != -1) {
            b.putString("MESSAGE_KEY", MilerioApplication.getInstance().getString(messageResId));
        }
        b.putInt("YES_ID_KEY", yesId);
        if(noId != -1){
            b.putInt("NO_ID_KEY", noId);
        }
        cf.setArguments(b);
        return cf;
    }

    public static ConfirmDialog newInstanceWithMessage(int titleId, String messageText, int yesId, int noId) {
        ConfirmDialog cf = new ConfirmDialog();
        Bundle b = new Bundle();
        b.putInt("TITLE_ID_KEY", titleId);
        b.putString("MESSAGE_KEY", messageText);
        b.putInt("YES_ID_KEY", yesId);
        if(noId != -1){
            b.putInt("NO_ID_KEY", noId);
        }
        cf.setArguments(b);
        return cf;
    }

    /**
     * TITLE_ID_KEY is not stored here, so its lookup in onCreateDialog falls back to -1 and
     * TITLE_KEY is used instead.
     */
    public static ConfirmDialog newInstanceWithStringTitle(String title, int messageResId, int yesId, int noId){
        ConfirmDialog cf = new ConfirmDialog();
        Bundle b = new Bundle();
        b.putString("TITLE_KEY", title);
        if(messageResId != -1) {
            b.putString("MESSAGE_KEY", MilerioApplication.getInstance().getString(messageResId));
        }
        b.putInt("YES_ID_KEY", yesId);
        if(noId != -1){
            b.putInt("NO_ID_KEY", noId);
        }
        cf.setArguments(b);
        return cf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs again after recreation, so the listener is taken from the current target or
        // activity.
        if(getTargetFragment() instanceof ConfirmListener)
            listener = (ConfirmListener)getTargetFragment();
        else if(getActivity() instanceof ConfirmListener)
            listener = (ConfirmListener)getActivity();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // use the Builder class for convenient dialog construction
        String title = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // If titleId was passed as -1 and no string title exists, the dialog gets no title and
        // title stays empty.
        if(getArguments().getInt("TITLE_ID_KEY", -1) != -1) {
            builder.setTitle(getArguments().getInt("TITLE_ID_KEY"));
            title = getString(getArguments().getInt("TITLE_ID_KEY"));
        } else if (getArguments().getString("TITLE_KEY") != null){
            builder.setTitle(getArguments().getString("TITLE_KEY"));
            title = getArguments().getString("TITLE_KEY");
        }
        if(!TextUtils.isEmpty(getArguments().getString("MESSAGE_KEY"))) {
            builder.setMessage(getArguments().getString("MESSAGE_KEY"));
        }
        builder.setPositiveButton(getArguments().getInt("YES_ID_KEY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(listener != null)
                    listener.onYes(getTargetRequestCode());
            }
        });
        if(getArguments().containsKey("NO_ID_KEY")) {
            builder.setNegativeButton(getArguments().getInt("NO_ID_KEY"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null)
                        listener.onNo(getTargetRequestCode());
                }
            });
        }

        // Back press and outside taps cannot close it, so a button is the only way out.
        setCancelable(false);
        return DialogStyler.decorateDialog(getContext(), builder.create(), title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Button styling waits for onStart, when the dialog has been shown and its buttons exist.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}
