/*
 * Dialog for a number preference. onBindDialogView finds the picker in the dialog layout, limits
 * it to 1 to 20 and shows the stored value. onDialogClosed writes the picked value back, but only
 * on a positive close and only when the change listener accepts it. The picker field links these
 * two calls, so binding must happen before closing.
 */
package app.prefdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.preference.NumberPickerPreference;

// Dialog for NumberPickerPreference: stores the selected integer value on OK.
public class NumberPickerPreferenceDialog extends PreferenceHeaderDialog {
    /**
     * Assigned in onBindDialogView and read again in onDialogClosed.
     */
    private NumberPicker numberPicker;

    public static NumberPickerPreferenceDialog newInstance(String key) {
        NumberPickerPreferenceDialog dialog = new NumberPickerPreferenceDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        numberPicker = view.findViewById(R.id.npNumber);
        // Fails early with a clear message when the layout lacks the npNumber picker, instead of a
        // NullPointerException later.
        if (numberPicker == null) {
            throw new IllegalStateException("Dialog view must contain a NumberPicker");
        }

        // The type check uses instanceof, so subclasses of NumberPickerPreference are accepted
        // too.
        if (!(getPreference() instanceof NumberPickerPreference)) {
            throw new IllegalArgumentException("Preference must be type of NumberPickerPreference");
        }

        NumberPickerPreference pref = (NumberPickerPreference) getPreference();
        // The range is fixed at 1 to 20 whatever the preference holds. A stored value outside it
        // is adjusted by the picker, and confirming saves that adjusted value.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(20);
        numberPicker.setValue(pref.getValue());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            NumberPickerPreference pref = (NumberPickerPreference) getPreference();
            int newValue = numberPicker.getValue();
            // A listener that returns false vetoes the change; the picked value is then dropped
            // and the preference keeps its old value.
            if (pref.callChangeListener(newValue)) {
                pref.setValue(newValue);
            }
        }
    }
}
