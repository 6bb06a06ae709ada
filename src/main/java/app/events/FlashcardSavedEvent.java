package app.events;

import pl.milerio.connection.model.FlashcardModel;

/** A suggested flashcard saved into the open lesson; as a LessonFlashcardAddedEvent it also counts one more card on the lesson's tab. */
public class FlashcardSavedEvent extends LessonFlashcardAddedEvent {
    private final FlashcardModel flashcard;

    public FlashcardSavedEvent(FlashcardModel flashcard) {
        this.flashcard = flashcard;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }
}
