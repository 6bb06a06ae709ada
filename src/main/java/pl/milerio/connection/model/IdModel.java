/*
 * Carries a single integer id, exposed through a getter only.
 */
package pl.milerio.connection.model;

public class IdModel {

    private int id;

    public int getId() {
        return id;
    }
}
