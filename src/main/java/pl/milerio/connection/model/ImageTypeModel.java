/*
 * Holds the string constant for the png image type.
 */
package pl.milerio.connection.model;

public class ImageTypeModel {

    public static final String TYPE_PNG = "png";
}
