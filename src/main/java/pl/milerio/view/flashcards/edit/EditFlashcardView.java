/*
 * Extends the shared flashcard view with a prompt asking the user to confirm deletion.
 */
package pl.milerio.view.flashcards.edit;

import pl.milerio.view.flashcards.FlashcardView;

interface EditFlashcardView extends FlashcardView {

    void showDeleteConfirmation();
}
