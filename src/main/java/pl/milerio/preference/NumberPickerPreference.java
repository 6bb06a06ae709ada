package pl.milerio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import china.vocabulary.learning.flashcards.app.R;

/**
 * Preference showing a number picker dialog.
 *
 */
public class NumberPickerPreference extends DialogPreference {
    
    /**
     * Null until onSetInitialValue or setValue assigns it.
     */
    Integer value;

    /**
     * Base constructor.
     *
     * @param context Application context
     * @param attrs Attributes
     */
    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set dialog buttons labels
        initButtons();
    }

    private void initButtons() {
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);
    }

    /**
     * Get current value of the number picker.
     *
     * @return Number picker value
     */
    public int getValue() {
        return value;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Default comes from the XML defaultValue attribute, or 0 when that attribute is absent.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int df;
        // A default that is not a Number is parsed from its text. A missing default becomes 1,
        // used only as the fallback for the persisted lookup.
        if(defaultValue instanceof Number) {
            df = (Integer) defaultValue;
        } else {
            df = defaultValue == null ?
                    1 : Integer.parseInt(defaultValue.toString());
        }
        if(restorePersistedValue) {
            value = this.getPersistedInt(df);
        } else {
            value = ((Integer) defaultValue).intValue();
        }
    }

    /**
     * Set the value of the number picker.
     *
     * @param value Value to be set
     */
    public void setValue(int value) {
        // Field, summary and stored int are updated together, so the summary matches the persisted
        // value.
        this.value = value;
        setSummary(String.valueOf(value));
        persistInt(value);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.dialog_pref_number_picker;
    }

}
