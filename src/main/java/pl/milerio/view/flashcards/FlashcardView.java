/*
 * Callbacks the flashcard presenter uses to drive its screen: progress dialogs and spinners,
 * question and answer text, images and examples, languages and lessons, auto-save and save-button
 * state, and error reporting. Text getters are read back when languages change or are swapped.
 */
package pl.milerio.view.flashcards;

import android.net.Uri;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;

public interface FlashcardView {
    void showProgressDialog(int resId);

    void hideProgressDialog();

    void showErrorMessage(String errorText);

    void setQuestionText(String text);

    void setAnswerText(String text);

    String getQuestionText();

    String getAnswerText();

    void setSaveEnabled(boolean enabled);

    void hideLoader();

    void hideSpinner();

    void showExampleQuestion(String text);

    void showExampleAnswer(String text);

    void clearFields();

    void clearTexts();

    void showImage(Uri imageUri);

    void showImageUrl(String url);

    void showError(Exception e);

    /**
     * Takes a result code and a success flag for the lesson status shown to the user.
     */
    void showLessonStatus(int errorResultCode, boolean success);

    void showTargetLanguage(LanguageModel language);

    void showLanguageUnavailable();

    void setAutoSaveEnabled(boolean autoSave);

    void showSourceLanguage(LanguageModel language);

    void showLessons(List<LessonModel> result);

    void showSpinner();
}
