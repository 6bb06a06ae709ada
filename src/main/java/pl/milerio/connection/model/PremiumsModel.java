/*
 * Read-only description of a premium offer: id, name, jnId, description lines, and flags for
 * forever, subscription and promotion. hasSubscription reads the subscription field, and
 * getDescList returns the stored list itself.
 */
package pl.milerio.connection.model;

import java.util.List;

public class PremiumsModel {

    private int id;
    private String name;
    private int jnId;
    private List<String> descList;
    private boolean forever;
    private boolean subscription;
    private boolean promoEnabled;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getJnId() {
        return jnId;
    }

    public List<String> getDescList() {
        return descList;
    }

    public boolean isForever() {
        return forever;
    }

    public boolean hasSubscription() {
        return subscription;
    }

    public boolean isPromoEnabled() {
        return promoEnabled;
    }
}
