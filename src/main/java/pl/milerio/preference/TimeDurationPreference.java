/*
 * Shows a duration in minutes as a 24-hour "HH:mm" summary. It keeps the inherited storage,
 * buttons and initial value handling of TimePreference but uses its own dialog layout.
 */
package pl.milerio.preference;

import android.content.Context;
import android.util.AttributeSet;

import china.vocabulary.learning.flashcards.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDurationPreference extends TimePreference {
    public TimeDurationPreference(Context context) {
        this(context, null);
    }

    /**
     * Uses a fixed "HH:mm" pattern instead of the locale time format, so 90 minutes gives hrs 1
     * and min 30, and the summary reads "01:30".
     */
    @Override
    protected String formatTime(int minutes) {
        int hrs = minutes / 60;
        int min = minutes % 60;
        Calendar cal = Calendar.getInstance();
        cal.set(1, Calendar.MARCH, 5, hrs, min);

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");

        return fmt.format(new Date(cal.getTimeInMillis()));
    }

    public TimeDurationPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public TimeDurationPreference(Context context, AttributeSet attrs, int defStyle) {
        // Passes the single style attribute as both the default style attribute and the default
        // style resource.
        this(context, attrs, defStyle, defStyle);
    }

    public TimeDurationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.dialog_pref_time_duration;
    }
}
