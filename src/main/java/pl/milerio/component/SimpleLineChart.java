/*
 * Draws a minimal line chart of integers, scaled vertically between the smallest and largest
 * values seen. The final segment, the end dot and a signed change label are drawn with their own
 * paints. setValues stores the list, recolours those paints by the sign of the last change, tracks
 * the extremes, resets both paths and invalidates. draw then traces the paths from the stored
 * values. draw reads the last two values, so setValues must supply at least two before the view is
 * drawn.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AttrGroups;
import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleLineChart extends View {
    private Paint linePaint;
    private Paint lastSegmentPaint;
    private Paint dotPaint;
    private Paint labelPaint;
    private int padding;
    private float rightMargin;
    private Path linePath;
    private Path lastSegmentPath;
    private List<Integer> values = new ArrayList<>();

    /**
     * The extremes start at the opposite sentinels, so the first value seen replaces both.
     */
    private int maxValue = Integer.MIN_VALUE;
    private int minValue = Integer.MAX_VALUE;

    public SimpleLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    public void initPaints(@Nullable AttributeSet attrs) {
        int color = 0xff000000;
        if (attrs != null) {
            // In this attribute group, index 1 is the line colour, defaulting to opaque black, and
            // index 0 is the right margin kept free for the label.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, AttrGroups.cardAttrs, 0, 0);
            color = a.getColor(1, 0xff000000);
            rightMargin = a.getDimension(0, 0);
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.STROKE);

        lastSegmentPaint = new Paint();
        lastSegmentPaint.setColor(color);
        lastSegmentPaint.setStrokeWidth(1);
        lastSegmentPaint.setAntiAlias(true);
        lastSegmentPaint.setPathEffect(null);
        lastSegmentPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();

        // 14 dp serves as the vertical inset, and half of it as the label offset. It is also the
        // label's text size.
        padding = (int) UiHelper.dpToPx(14, getContext());
        labelPaint.setTextSize(padding);
        linePath = new Path();
        lastSegmentPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int xPadding = padding / 2;
        int lastValue = values.get(values.size() - 1);
        int changeValue = lastValue - values.get(values.size() - 2);
        // The sign is written by the format rather than by %d. For example, values ending 8, 6
        // give -2 and print "-2", while ending 6, 9 prints "+3" and an unchanged value prints "0".
        String label = String.format(changeValue == 0 ? "%d" : changeValue > 0 ? "+%d" : "-%d", Math.abs(changeValue));
        float textSize = labelPaint.measureText(label);

        // The width minus the right margin is split into size-1 equal gaps. For example, width
        // 300, margin 40 and 5 values give a step of 65.
        int stepX = (int) ((int) (getWidth() - rightMargin) / (float) (values.size() - 1));

        for (int i = 0; i < values.size(); i++) {
            int x = stepX * i;
            int y = getHeight() - padding;
            float div = (values.get(i) - minValue) / (float) (maxValue - minValue);
            // The axis is flipped so larger values sit higher. With height 200 and padding 28, y
            // is 172 and the offset 14, so the minimum draws at 186 and the maximum at 14.
            int valueToDraw = (int) (y - y * div) + xPadding;

            if (i == 0) {
                linePath.moveTo(x, valueToDraw);
            } else if (i <= values.size() - 2) {
                // the last segment is drawn separately in its own colour
                linePath.lineTo(x, valueToDraw);
            }

            // The second-to-last point starts the separate last-segment path, so that segment can
            // take the change colour.
            if (i == values.size() - 2) {
                lastSegmentPath.moveTo(x, valueToDraw);
            }

            if (i == values.size() - 1) {
                lastSegmentPath.lineTo(x, valueToDraw);
                canvas.drawCircle(x, valueToDraw, 4, dotPaint);

                // The label appears only with more than two values, the same condition under which
                // setValues colours the paints.
                if (values.size() > 2)
                    canvas.drawText(label, x + xPadding, valueToDraw + xPadding - 4, labelPaint);
            }

        }
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(lastSegmentPath, lastSegmentPaint);

    }

    public void setValues(List<Integer> values) {
        if (values.size() > 2) {
            int lastValue = values.get(values.size() - 1);
            int changeValue = lastValue - values.get(values.size() - 2);
            // A zero or positive change uses the learn colour, a negative one the not-learn
            // colour. With two or fewer values the paints keep the attribute colour.
            int textColor = changeValue >= 0 ? getContext().getResources().getColor(R.color.user_profile_grit_learn) : getContext().getResources().getColor(R.color.user_profile_grit_notlearn);
            lastSegmentPaint.setColor(textColor);
            dotPaint.setColor(textColor);
            labelPaint.setColor(textColor);
        }
        // Resetting drops the previously traced geometry before the new values are drawn.
        linePath.reset();
        lastSegmentPath.reset();
        this.values = values;
        for (Integer value : values) {
            if (value > maxValue) {
                maxValue = value;
            }

            if (value < minValue) {
                minValue = value;
            }
        }
        this.invalidate();
    }
}
