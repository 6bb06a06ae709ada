/*
 * Time-of-day dialog for a preference that stores its value as a number of minutes. Binding splits
 * the stored minutes into parts shown on a TimePicker, with the clock format following the
 * device's 24-hour setting. A positive close joins the picker's hour and minute back into minutes.
 * That total is saved only if the change listener accepts it. The picker field must be set by
 * binding before closing reads it.
 */
package app.prefdialog;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;
import android.widget.TimePicker;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.LearningReminders;

import pl.milerio.preference.TimePreference;

public class TimePreferenceDialog extends PreferenceHeaderDialog {
    /**
     * Set in onBindDialogView and read in onDialogClosed.
     */
    private TimePicker timePicker;

    public static TimePreferenceDialog newInstance(String key) {
        TimePreferenceDialog dialog = new TimePreferenceDialog();
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker = view.findViewById(R.id.timePicker);
        // Fails with a clear message when the layout lacks the timePicker id.
        if (timePicker == null) {
            throw new IllegalStateException("Dialog view must contain a TimePicker");
        }

        if (!(getPreference() instanceof TimePreference)) {
            throw new IllegalArgumentException("Preference must be type of TimePreference or TimeDurationPreference");
        }

        TimePreference pref = (TimePreference) getPreference();
        // This changes only how the hour is displayed; getCurrentHour still returns 0 to 23 in
        // both modes.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // The pair's first element becomes the picker hour and the second the minute.
        Pair<Integer, Integer> parts = LearningReminders.splitMinutes(pref.getMinutes());
        timePicker.setCurrentHour(parts.first);
        timePicker.setCurrentMinute(parts.second);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) getPreference();
            // The total passed to the listener and saved is the one built by toTotalMinutes from
            // the picked hour and minute.
            int newValue = LearningReminders.toTotalMinutes(
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            // If the listener rejects the total, the preference keeps its previous minutes.
            if (pref.callChangeListener(newValue)) {
                pref.setMinutes(newValue);
            }
        }
    }
}
