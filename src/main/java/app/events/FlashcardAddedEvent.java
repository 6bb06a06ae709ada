/*
 * Exposes the lesson id as a public final field read without a getter, plus a flashcard accessor.
 */
package app.events;

import pl.milerio.connection.model.FlashcardModel;

public class FlashcardAddedEvent {
    public final int lessonId;
    private FlashcardModel flashcard;

    public FlashcardAddedEvent(int lessonId) {
        this.lessonId = lessonId;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }
}
