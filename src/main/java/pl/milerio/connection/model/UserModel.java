/*
 * Read-only user summary: an integer id, a name and an image string.
 */
package pl.milerio.connection.model;

public class UserModel {

    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
