/*
 * Callback the adapter uses to report a tapped flashcard and its position.
 */
package pl.milerio.view.suggestedFlashcards;

import pl.milerio.connection.model.FlashcardModel;

public interface FlashcardSelectListener {

    void onFlashcardSelected(FlashcardModel flashcard, int position);
}
