/*
 * Holds a set of display values as package-visible fields: a colour or colour array, a weight, a
 * count, start and end positions, margin, spacing, offset, size, a visibility flag, a head segment
 * and a list of segments. Only offset, spacing, margin and size have public getters.
 */
package app.theme;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class Theme {

    @ColorInt
    int color;

    /**
     * Null until assigned, unlike the single color field, which defaults to 0.
     */
    @ColorInt
    int[] colors = null;

    int weight;

    int count;

    int start;

    int end;

    int margin = 0;

    int spacing = 0;

    int offset;

    int size;

    Segment head;

    boolean visible;

    /**
     * Final and created once, so its contents can change but the list reference cannot.
     */
    final List<Segment>segments = new ArrayList<>();

    public int getOffset() {
        return offset;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getMargin() {
        return margin;
    }

    public int getSize() {
        return size;
    }
}
