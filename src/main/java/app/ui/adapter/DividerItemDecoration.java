/*
 * Draws the theme's list divider, tinted with the divider color, under each visible row. It skips
 * the last visible child, rows without an adapter position and rows of view type 1. Drawing
 * happens in onDrawOver, so the lines sit above the row contents.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import china.vocabulary.learning.flashcards.app.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single theme attribute, read back at index 0 of the styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // SRC mode replaces the drawable's pixels with the divider color, giving a solid line.
        divider.setColorFilter(ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.SRC);
        // The TypedArray is recycled only after the drawable has been read from it.
        styledAttributes.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the inner width, inside the list's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        RecyclerView.Adapter<?> adapter = parent.getAdapter();

        // Stopping one short leaves no line under the last visible child, even when more items lie
        // past the screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) != 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: a bottom of 300 with a margin of 8 and an intrinsic height of 2 draws
                // from 308 to 310.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
