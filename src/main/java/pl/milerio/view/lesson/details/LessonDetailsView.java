/*
 * Operations the lesson details presenter drives on its screen: launching quizzes, reporting
 * deletion, errors and progress, opening the editor and showing string-resource messages.
 */
package pl.milerio.view.lesson.details;

import androidx.annotation.StringRes;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public interface LessonDetailsView {

    void startQuiz(QuizActivity.LaunchSource launchSource);

    void onLessonDeleted();

    void showNoFlashcards();

    void showError(Exception exc);

    void hideProgress();

    void openLessonEditor(LessonModel lesson);

    void showMessage(@StringRes int messageResId);
}
