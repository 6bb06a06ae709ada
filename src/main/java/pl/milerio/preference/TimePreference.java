package pl.milerio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Preference showing a time picker dialog.
 *
 */
public class TimePreference extends DialogPreference {

	/**
	 * Total minutes. formatTime splits it into hours (minutes / 60) and minutes (minutes % 60).
	 */
	protected int minutes;

	/**
	 * Base constructor.
	 *
	 * @param context Application context
	 */
	public TimePreference(Context context) {
		// Null attrs go through to the dialogPreferenceStyle constructor.
		this(context, null);
	}
	
	private void initButtons() {
		setPositiveButtonText(R.string.ok);
		setNegativeButtonText(R.string.cancel);
	}

	protected String formatTime(int minutes) {
		int hrs = minutes / 60;
		int min = minutes % 60;
		Calendar cal = Calendar.getInstance();

		// Only the time of day is shown, the date part is fixed
		cal.set(1, Calendar.MARCH, 5, hrs, min);

		// Follows the device's 12/24-hour setting. For example, 450 minutes is 7:30, shown as
		// 07:30 or 7:30 AM.
		return DateFormat.getTimeFormat(getContext()).format(
				new Date(cal.getTimeInMillis()));
	}

	public void setTime(int minutes) {
		setMinutes(minutes);
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
		setSummary(formatTime(minutes));
		persistInt(minutes);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		int time;
		if(restorePersistedValue) {
			// With nothing persisted, this falls back to the current field value, which is 0
			// unless set earlier.
			time = this.getPersistedInt(this.minutes);
		} else {
			time = (Integer) defaultValue;
		}
		// This also writes the value back through persistInt.
		setMinutes(time); // sets summary
	}

	/**
	 * Base constructor.
	 *
	 * @param context Application context
	 * @param attrs Attributes
	 */
	public TimePreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.dialogPreferenceStyle);
	}

	/**
	 * Extended constructor.
	 *
	 * @param context Application context
	 * @param attrs Attributes
	 * @param defStyle Default style to be applied to the view
	 */
	public TimePreference(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed as both the style attribute and the style resource.
		this(context, attrs, defStyle, defStyle);
	}

	/**
	 * Full constructor.
	 *
	 * @param context Application context
	 * @param attrs Attributes
	 * @param defStyleAttr Default style attribute
	 * @param defStyleRes Default style resource
	 */
	public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// Set after super() so these labels replace any given in the XML attributes.
		initButtons();
	}

    @Override
	public int getDialogLayoutResource() {
		return R.layout.dialog_pref_time;
	}

}
