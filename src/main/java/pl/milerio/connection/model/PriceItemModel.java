/*
 * Pairs a jnId with a priceId; both are read-only ints that default to 0.
 */
package pl.milerio.connection.model;

public class PriceItemModel {

    private int jnId;
    private int priceId;

    public int getJnId() {
        return jnId;
    }

    public int getPriceId() {
        return priceId;
    }
}
