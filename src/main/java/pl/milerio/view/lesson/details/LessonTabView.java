/*
 * Operations the lesson tab presenter drives on its screen: showing the lesson, errors, loading,
 * the not-found state and the flashcard count.
 */
package pl.milerio.view.lesson.details;

import pl.milerio.connection.model.LessonModel;

interface LessonTabView {

    void showLesson(LessonModel lesson);

    void showError(Exception exc);

    void showLoading(boolean show);

    void showNotFound();

    void setFlashcardCount(int count);
}
