/*
 * Describes one price option: the amount in minor units, currency and its symbol, billing period,
 * type, system, an old monthly price, and flags for subscription, promotion and forever periods.
 * @Parcel, with package-private fields, lets Parceler move it through Android Parcels. copy yields
 * a separate instance, so later setter calls on either object leave the other unchanged.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

@Parcel
public class PriceModel {

    int id;
    Integer price;
    String currency;
    String currencySymbol;
    String period;
    String type;
    String system;
    int oldMonthPrice;
    boolean subscription;
    boolean promoSubscription;
    boolean promoPeriod;
    boolean foreverPeriod;

    public PriceModel() {
    }

    /**
     * Copies each of the twelve fields one by one. Price is an immutable Integer box, so the two
     * objects share nothing mutable. A new field must be added here as well, or copies will drop
     * it.
     */
    public PriceModel copy() {
        PriceModel copy = new PriceModel();
        copy.id = id;
        copy.price = price;
        copy.currency = currency;
        copy.currencySymbol = currencySymbol;
        copy.period = period;
        copy.type = type;
        copy.system = system;
        copy.oldMonthPrice = oldMonthPrice;
        copy.subscription = subscription;
        copy.promoSubscription = promoSubscription;
        copy.promoPeriod = promoPeriod;
        copy.foreverPeriod = foreverPeriod;
        return copy;
    }

    // In major currency units per month; price is in minor units for the whole period.
    public double calculateMonthlyPrice() {
        // Dividing by 100.0 forces double division. For example, 12000 with period "year" gives
        // 120.0, then 10.0 per month. Any other period, including null, returns the whole total,
        // and a null price gives 0.
        double total = price != null ? price / 100.0 : 0;
        return "year".equals(period) ? total / 12 : total;
    }

    public int getId() {
        return id;
    }

    public Integer getPrice() {
        return price;
    }

    /**
     * Narrows the long to int, so values outside the int range wrap around; after this call the
     * price is never null.
     */
    public void setPrice(long price) {
        this.price = (int) price;
    }

    /**
     * Writes oldMonthPrice, the same field that setOldMonthPrice sets, narrowing the long to int
     * in the same way.
     */
    public void setOldPrice(long oldPrice) {
        this.oldMonthPrice = (int) oldPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getPeriod() {
        return period;
    }

    public String getType() {
        return type;
    }

    public String getSystem() {
        return system;
    }

    public int getOldMonthPrice() {
        return oldMonthPrice;
    }

    public void setOldMonthPrice(int oldMonthPrice) {
        this.oldMonthPrice = oldMonthPrice;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isPromoSubscription() {
        return promoSubscription;
    }

    public boolean isPromoPeriod() {
        return promoPeriod;
    }

    public boolean isForeverPeriod() {
        return foreverPeriod;
    }
}
