/*
 * Immutable carrier of the long id of one updated flashcard.
 */
package app.events;

public class FlashcardUpdatedEvent {
    private final long flashcardId;

    public FlashcardUpdatedEvent(long flashcardId) {
        this.flashcardId = flashcardId;
    }

    public long getFlashcardId() {
        return flashcardId;
    }
}
