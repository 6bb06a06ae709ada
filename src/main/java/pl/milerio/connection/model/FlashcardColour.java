/*
 * Parceler-serialisable, read-only holder of two colour strings and an offset and length pair;
 * Parceler rebuilds it through the empty constructor.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

@Parcel
public class FlashcardColour {

    String backgroundColor;
    String textColor;
    int offset;
    int length;

    public FlashcardColour() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
