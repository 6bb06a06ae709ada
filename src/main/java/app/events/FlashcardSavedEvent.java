package app.events;

import pl.milerio.connection.model.FlashcardModel;

public class FlashcardSavedEvent {
    private final FlashcardModel flashcard;

    public FlashcardSavedEvent(FlashcardModel flashcard) {
        this.flashcard = flashcard;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }
}
