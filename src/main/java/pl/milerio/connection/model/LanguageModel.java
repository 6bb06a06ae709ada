/*
 * Describes one language: ids, codes, names, popularity and availability flags, plus the inherited
 * image URL maps. Gson maps isoCode, namePl and nameNative from the keys "iso639_2", "name_pl" and
 * "native"; the other fields use their own names. @Parcel, together with the public no-arg
 * constructor, lets Parceler rebuild the object from an Android Parcel.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class LanguageModel extends ImageSizesModel {

    int id;
    String code;
    @SerializedName("iso639_2")
    String isoCode;
    String name;
    @SerializedName("name_pl")
    String namePl;
    boolean popular;
    @SerializedName("native")
    String nameNative;
    boolean available;

    public LanguageModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePl(String namePl) {
        this.namePl = namePl;
    }

    public boolean isPopular() {
        return popular;
    }

    public void setPopular(boolean popular) {
        this.popular = popular;
    }

    public String getNameNative() {
        return nameNative;
    }

    public void setNameNative(String nameNative) {
        this.nameNative = nameNative;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
