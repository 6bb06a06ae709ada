/*
 * Immutable value holding an index, a text, a float speed, an image string and an integer type.
 * All are set once in the constructor and afterwards only read through getters.
 */
package pl.milerio.connection.model;

public class AudioQueue {

    private final int index;
    private final String text;
    private final float speed;
    private final String image;
    private final int type;

    public AudioQueue(int index, String text, float speed, String image, int type) {
        this.index = index;
        this.text = text;
        this.speed = speed;
        this.image = image;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public float getSpeed() {
        return speed;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
