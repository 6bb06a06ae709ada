/*
 * Parceler-serialisable description of a course: names and languages, description text in three
 * forms, counts, a price list, its lessons, an expiry date and access flags. Apart from prices
 * every field is read-only, so instances are filled by deserialisation or by Parceler and only
 * read afterwards.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.Date;
import java.util.List;

@Parcel
public class CourseModel {

    int id;
    int jnId;
    String name;
    String type;
    String desc;
    List<String> descriptionList;
    String descriptionText;
    String levelRangeText;
    String image;
    String nativeLang;
    String learnLang;
    int flashcardsCount;
    int lessonsCount;
    List<PriceModel> prices;
    List<LessonModel> sets;
    Date validTo;
    boolean access;
    boolean forever;
    boolean inFolder;
    boolean restricted;
    boolean megapack;

    public CourseModel() {
    }

    public int getId() {
        return id;
    }

    public int getJnId() {
        return jnId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, not a copy, as getPrices and getSets also do; a caller's
     * changes alter this model.
     */
    public List<String> getDescriptionList() {
        return descriptionList;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getLevelRangeText() {
        return levelRangeText;
    }

    public String getImage() {
        return image;
    }

    public String getNativeLang() {
        return nativeLang;
    }

    public String getLearnLang() {
        return learnLang;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public int getLessonsCount() {
        return lessonsCount;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }

    /**
     * Stores the given list as it is, so later changes to that list show through getPrices and
     * hasPrices.
     */
    public void setPrices(List<PriceModel> prices) {
        this.prices = prices;
    }

    /**
     * True only for a non-null list with at least one entry, so callers need not null-check
     * getPrices first; an empty list counts the same as no list.
     */
    public boolean hasPrices() {
        return prices != null && !prices.isEmpty();
    }

    public List<LessonModel> getSets() {
        return sets;
    }

    public Date getValidTo() {
        return validTo;
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isForever() {
        return forever;
    }

    public boolean isInFolder() {
        return inFolder;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isMegapack() {
        return megapack;
    }
}
