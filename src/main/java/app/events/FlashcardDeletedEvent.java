/*
 * Holds one flashcard id as a long, unchangeable after construction.
 */
package app.events;

public class FlashcardDeletedEvent {
    private final long flashcardId;

    public FlashcardDeletedEvent(long flashcardId) {
        this.flashcardId = flashcardId;
    }

    public long getFlashcardId() {
        return flashcardId;
    }
}
