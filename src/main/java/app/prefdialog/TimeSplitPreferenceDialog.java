/*
 * Edits the same minutes-based time preference as a TimePicker dialog, but with two NumberPickers
 * for hours and minutes. This always gives a 24-hour layout whatever the device setting. Binding
 * fills both pickers from the split stored minutes. A positive close joins them into minutes and
 * saves the total if the change listener agrees.
 */
package app.prefdialog;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.NumberPicker;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.LearningReminders;

import pl.milerio.preference.TimePreference;

// Time preference dialog with separate hour and minute pickers.
public class TimeSplitPreferenceDialog extends PreferenceHeaderDialog {

    /**
     * Package-private fields set during binding and read when the dialog closes.
     */
    NumberPicker hoursPicker;
    NumberPicker minutesPicker;

    public static TimeSplitPreferenceDialog newInstance(String key) {
        TimeSplitPreferenceDialog dialog = new TimeSplitPreferenceDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Unlike the other dialogs, the preference type is checked before the views are looked up.
        if (!(getPreference() instanceof TimePreference)) {
            throw new IllegalArgumentException("Preference must be type of TimePreference or TimeDurationPreference");
        }

        TimePreference pref = (TimePreference) getPreference();
        // There is no null check, so a layout without npHours or npMinutes fails with a
        // NullPointerException on the following setMaxValue.
        hoursPicker   = view.findViewById(R.id.npHours);
        minutesPicker = view.findViewById(R.id.npMinutes);
        // Minimum values stay at NumberPicker's default of 0, giving ranges of 0 to 23 and 0 to
        // 59.
        hoursPicker.setMaxValue(23);
        minutesPicker.setMaxValue(59);
        // A split part outside these ranges is adjusted by the picker, so confirming could save a
        // different total.
        Pair<Integer, Integer> parts = LearningReminders.splitMinutes(pref.getMinutes());
        hoursPicker.setValue(parts.first);
        minutesPicker.setValue(parts.second);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) getPreference();
            int newValue = LearningReminders.toTotalMinutes(
                    hoursPicker.getValue(), minutesPicker.getValue());
            // A rejected value leaves the stored minutes unchanged.
            if (pref.callChangeListener(newValue)) {
                pref.setMinutes(newValue);
            }
        }
    }
}
