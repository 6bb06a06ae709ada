/*
 * A suggestion text with a counter; the text can be read and written, the counter only written.
 */
package pl.milerio.connection.model;

public class FlashcardQASuggestionModel {

    private String text;
    private int counter;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
