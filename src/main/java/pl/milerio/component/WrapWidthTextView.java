/*
 * A TextView whose width, under an AT_MOST constraint, is reduced to its widest laid-out line plus
 * compound padding. Wrapped text therefore leaves no empty band to the right of its longest line.
 */
package pl.milerio.component;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WrapWidthTextView extends AppCompatTextView {
    public WrapWidthTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the widest line of the layout, or 0 when the layout has no lines.
     */
    private float measureMaxLineWidth(Layout layout) {
        int lines = layout.getLineCount();
        float maxWidth = 0.0f;
        for (int i = 0; i < lines; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            Layout textViewLayout = this.getLayout();
            // The layout is null before the first measure pass, and then the incoming spec is
            // passed on unchanged.
            if (textViewLayout != null) {
                // The width is rounded up so the widest line still fits. For example, a widest
                // line of 120.3 px with 8 px of padding on each side gives 121 + 16 = 137.
                int desiredWidth = (int) Math.ceil(measureMaxLineWidth(textViewLayout)) + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
