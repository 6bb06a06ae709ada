/*
 * Parcelable, read-only metadata carried by PageModel: a language string, a nativeLanguage flag
 * and a list of FlashcardColour values.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class MetaModel {

    String lang;
    boolean nativeLanguage;
    List<FlashcardColour> colour;

    public MetaModel() {
    }

    public String getLang() {
        return lang;
    }

    public boolean isNativeLanguage() {
        return nativeLanguage;
    }

    public List<FlashcardColour> getColour() {
        return colour;
    }
}
