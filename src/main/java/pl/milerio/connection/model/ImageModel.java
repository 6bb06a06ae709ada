/*
 * Carries a single image string, exposed through a getter only.
 */
package pl.milerio.connection.model;

public class ImageModel {

    private String image;

    public String getImage() {
        return image;
    }
}
