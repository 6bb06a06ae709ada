/*
 * A PreferenceCategory whose title is aligned to the view's start edge, which follows the layout
 * direction, so the title sits on the right in right-to-left layouts. The four constructors only
 * pass their arguments on.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

public class RTLPreferenceCategory extends PreferenceCategory {

    public RTLPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RTLPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        // The lookup returns null when the layout has no android.R.id.title view, so the alignment
        // is skipped in that case.
        if (title != null) {
            title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        // The alignment is set before the superclass binds the title text.
        super.onBindViewHolder(holder);
    }
}
