package pl.milerio.view.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.Log;

/**
 * Displays an icon in an empty space above a text; the icon is vertically aligned at bottom of empty space,
 * and horizontally aligned at beginning of the text.
 */
public class IconOverSpan extends ReplacementSpan {
    private final int color;
    private final int verticalOffset;
    private Drawable icon;

    /**
     * @param verticalOffset number of pixels added to the top of the icon
     */
    public IconOverSpan(Drawable icon, int color, int verticalOffset) {
        this.icon = icon;
        this.color = color;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Log.d("IconOverSpan", "draw(), x = " + x + ", top = " + top + ", y = " + y + ", bottom = " + bottom);

        // Only the icon uses top; the text is still drawn on baseline y.
        top = top + verticalOffset;
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
        icon.setBounds((int) x, top, (int) x + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
        icon.draw(canvas);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            final int iconH = icon.getIntrinsicHeight();
            // fm.top and fm.ascent are negative, so this is the gap above the ascent. With top
            // -30, ascent -25 and a 20 px icon, the 5 px gap grows to top -45.
            if (-fm.top + fm.ascent < iconH) {
                fm.top = fm.ascent - iconH;
            }
        }

        int textWidth = (int) Math.ceil(paint.measureText(text, start, end));
        int iconWidth = icon.getIntrinsicWidth();
        Log.d("IconOverSpan", "getSize(), returning " + textWidth + ", fm = " + fm);
        // The wider of text and icon, so neither is cut off horizontally.
        return Math.max(textWidth, iconWidth);
    }
}
