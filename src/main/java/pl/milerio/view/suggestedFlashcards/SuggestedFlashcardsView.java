/*
 * Operations the presenter drives on screen: loading state, flashcard list, row loading reset and
 * premium dialog.
 */
package pl.milerio.view.suggestedFlashcards;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;

public interface SuggestedFlashcardsView {

    void hideLoading();
    void showLoading();
    void resetItemLoading(int position);
    void showFlashcards(List<FlashcardModel> flashcards);
    void showPremiumDialog(String errorMsg);
}
