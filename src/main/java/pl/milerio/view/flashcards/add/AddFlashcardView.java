/*
 * Callbacks the add-flashcard presenter drives on top of the shared flashcard view: reopening the
 * editor, showing the added result, a language warning, clearing the form, suggested cards and the
 * matched lesson.
 */
package pl.milerio.view.flashcards.add;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.FlashcardView;

interface AddFlashcardView extends FlashcardView
{
    void showEditor(int lessonId, String question, String questionLang, String answer, String answerLang);
    void showAdded(int lessonId, String lessonName, String courseName, boolean addNewFlashcard);
    void showLanguageUnavailable2();
    void clearForm();
    void showFlashcards(List<FlashcardModel> responseData);
    void showLesson(LessonModel lesson);
}
