/*
 * Parcelable product with a tracking id, an id, a name, a category, an item id and its list of
 * price options. The constructor stores the given list reference without copying it. The category
 * decides the kind of product: isPremium is true only for the exact string "premium".
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class Product {

    Integer idToTrack;
    Integer id;
    String name;
    String category;
    int itemId;
    List<PriceModel> prices;

    public Product() {
    }

    public Product(Integer idToTrack, Integer id, String name, String category, int itemId, List<PriceModel> prices) {
        this.idToTrack = idToTrack;
        this.id = id;
        this.name = name;
        this.category = category;
        this.itemId = itemId;
        this.prices = prices;
    }

    public Integer getIdToTrack() {
        return idToTrack;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getItemId() {
        return itemId;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }

    public boolean isPremium() {
        return "premium".equals(category);
    }

    /**
     * Defined as the negation of isPremium, so any other category, null included, counts as a
     * course.
     */
    public boolean isCourse() {
        return !isPremium();
    }
}
