package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that also notifies its OnItemSelectedListener when the already selected position is selected again
 */
public class NDSpinner extends AppCompatSpinner {

    private boolean dropdownOpening = false;
    private boolean focusOnFirstPositionEnabled = false;

    public NDSpinner(Context context, AttributeSet attrs) {        super(context, attrs);    }

    @Override
    public int getSelectedItemPosition() {
        // With focus-on-first enabled, position 0 is reported during performClick, so the dropdown
        // opens on the first item. At all other times, the real position is reported.
        if (focusOnFirstPositionEnabled && dropdownOpening) {
            return 0;
        }
        return super.getSelectedItemPosition();
    }

    @Override
    public boolean performClick() {
        if (focusOnFirstPositionEnabled) {
            dropdownOpening = true;
            boolean performClickResult = super.performClick();
            dropdownOpening = false;
            return performClickResult;
        }
        else {
            return super.performClick();
        }
    }

    public void setFocusOnFirstPositionEnabled(boolean enabled) {
        this.focusOnFirstPositionEnabled = enabled;
    }

    @Override
    public void setSelection(int position, boolean animate) {

        // Must be compared before super.setSelection, after which the positions would match. With
        // focus-on-first enabled, the comparison may use 0.
        boolean sameSelected = position == getSelectedItemPosition();

        super.setSelection(position, animate);

        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually
            final OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }

    }

    @Override
    public void setSelection(int position) {

        // Same rule as in the two-argument overload.
        boolean sameSelected = position == getSelectedItemPosition();

        super.setSelection(position);

        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually
            final OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }

    }
}
