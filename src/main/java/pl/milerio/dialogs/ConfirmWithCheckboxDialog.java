/*
 * Shows a non-cancellable yes/no dialog that holds a checkbox from an inflated layout. Whichever
 * button is pressed reports the checkbox state along with the request code. The single factory
 * stores the arguments, and onCreateDialog reads them back. onCreate chooses the receiver, target
 * fragment first, then the activity.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;

public class ConfirmWithCheckboxDialog extends DialogFragment{

    private ConfirmWithCheckboxListener listener;

    public interface ConfirmWithCheckboxListener{
        /**
         * accepted is the negation of the checkbox, so it is true when the box is left unticked.
         */
        void onYes(int requestCode, boolean accepted);
        void onNo(int requestCode, boolean accepted);
    }

    public static ConfirmWithCheckboxDialog newInstance(int titleId, int messageResId, int yesId, int noId) {
        ConfirmWithCheckboxDialog cf = new ConfirmWithCheckboxDialog();
        Bundle b = new Bundle();
        b.putInt("TITLE_ID_KEY", titleId);
        // A -1 message id stores no message, and a -1 noId leaves NO_ID_KEY absent, so no negative
        // button is added.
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
        // The listener is looked up again after recreation; if neither host implements the
        // interface, the buttons only close the dialog.
        if(getTargetFragment() instanceof ConfirmWithCheckboxListener)
            listener = (ConfirmWithCheckboxListener)getTargetFragment();
        else if(getActivity() instanceof ConfirmWithCheckboxListener)
            listener = (ConfirmWithCheckboxListener)getActivity();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_fragment_yes_no_don_show_again, null, false);
        // Declared final so that both click handlers read this same checkbox at click time.
        final CheckBox checkBox = (CheckBox)v.findViewById(R.id.cbDontShowAgain);
        builder.setView(v);
        // This read has no -1 default, but the factory always stores TITLE_ID_KEY, so passing -1
        // as titleId is what leaves the title off.
        if(getArguments().getInt("TITLE_ID_KEY") != -1) {
            builder.setTitle(getArguments().getInt("TITLE_ID_KEY"));
        }
        if(!TextUtils.isEmpty(getArguments().getString("MESSAGE_KEY"))) {
            builder.setMessage(getArguments().getString("MESSAGE_KEY"));
        }
        builder.setPositiveButton(getArguments().getInt("YES_ID_KEY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(listener != null)
                    listener.onYes(getTargetRequestCode(), !checkBox.isChecked());
            }
        });
        if(getArguments().containsKey("NO_ID_KEY")) {
            builder.setNegativeButton(getArguments().getInt("NO_ID_KEY"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null)
                        listener.onNo(getTargetRequestCode(), !checkBox.isChecked());
                }
            });
        }

        setCancelable(false);
        // The built dialog is returned without the decoration or button styling that ConfirmDialog
        // applies.
        return builder.create();
    }
}
