/*
 * Declares the screen operations FlashcardsListPresenter calls on its fragment: opening the add,
 * edit and premium screens, showing messages and the delete snackbar, and updating the list and
 * its empty state.
 */
package pl.milerio.view.flashcards.list;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;

import app.mvp.BaseView;

interface FlashcardsListView extends BaseView<List<FlashcardModel>> {
    void openAddFlashcard(int lessonId, String lessonName, String questionLang, String answerLang);

    void updateEmptyState();

   void showDeleteSnackbar(Snackbar.Callback callback);

    void openEditFlashcard(FlashcardModel flashcard);

    /**
     * The fragment inserts the flashcard at this position; the presenter uses it to restore a
     * staged delete.
     */
    void removeFlashcard(FlashcardModel flashcard, int position);

    void showMessage(@StringRes int message);

    void openPremium();

    void onFlashcardAdded(FlashcardModel flashcard);
}
