/*
 * Holds a single read-only text string that nothing in the class assigns.
 */
package pl.milerio.connection.model;

public class CodesModel {

    private String text;

    public String getText() {
        return text;
    }
}
