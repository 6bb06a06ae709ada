/*
 * Lets the user pick an integer within given bounds in a styled, non-cancellable dialog. The
 * factory stores the title, start value and bounds as arguments. onCreate chooses the receiver,
 * target fragment first, then the activity. onCreateDialog inflates the picker and sets its bounds
 * before the start value, and onStart styles the buttons once the dialog is shown.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import china.vocabulary.learning.flashcards.app.R;

import app.prefdialog.DialogStyler;

public class NumberPickerDialog extends DialogFragment{

    private NumberPickerListener listener;
    /**
     * Assigned in onCreateDialog and read by the OK handler, so OK reports the value shown at
     * click time.
     */
    private NumberPicker numberPicker;

    public interface NumberPickerListener{
        public void onNumberPicked(int number);
    }

    public static NumberPickerDialog newInstance(int titleStringId, int number, int minNumber, int maxNumber){
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle b = new Bundle();
        b.putInt("PARAM_TITLE_ID", titleStringId);
        b.putInt("PARAM_NUMBER", number);
        b.putInt("PARAM_MIN_NUMBER", minNumber);
        b.putInt("PARAM_MAX_NUMBER", maxNumber);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken again after recreation; with no implementing host, OK only closes the dialog.
        if(getTargetFragment() instanceof NumberPickerListener){
            listener = (NumberPickerListener)getTargetFragment();
        } else {
            if(getActivity() instanceof  NumberPickerListener){
                listener = (NumberPickerListener)getActivity();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getInt("PARAM_TITLE_ID"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(listener != null){
                    listener.onNumberPicked(numberPicker.getValue());
                }
            }
        });
        // Cancel has no listener, so it closes the dialog without reporting a number.
        builder.setNegativeButton(R.string.cancel, null);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_number_picker, null);
        numberPicker = (NumberPicker)v.findViewById(R.id.npNumber);
        // The bounds are set before the value so that setValue works within the requested range
        // rather than the picker's defaults.
        numberPicker.setMinValue(getArguments().getInt("PARAM_MIN_NUMBER"));
        numberPicker.setMaxValue(getArguments().getInt("PARAM_MAX_NUMBER"));
        numberPicker.setValue(getArguments().getInt("PARAM_NUMBER"));
        builder.setView(v);
        setCancelable(false);
        // The title id is resolved to a string again for the styler.
        return DialogStyler.decorateDialog(getContext(), builder.create(), getString(getArguments().getInt("PARAM_TITLE_ID")));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog is shown, when its buttons exist to be styled.
        DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}
