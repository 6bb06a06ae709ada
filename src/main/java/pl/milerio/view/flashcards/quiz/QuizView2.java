/*
 * Declares what a quiz screen must be able to do so that the code driving the quiz can update it
 * without knowing its widgets. The operations cover loading indicators and button state, showing
 * pages, flashcards, answers and answer choices, progress and timing, round results, messages,
 * errors and empty states, tutorials, and closing the quiz. getContext gives callers the Android
 * context for work that needs it.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;

public interface QuizView2 {
    /**
     * The interface declares hideLoading separately and does not tie it to setLoading(false); an
     * implementation decides how the two relate.
     */
    void setLoading(boolean loading);
    void showPage(PageModel page);
    void showQuizMode(QuizModeFragment fragment, QuizConfig.LearningMode mode, boolean isFreeAccess);
    void showFlashcards(List<FlashcardModel> flashcards);
    void showAnswers(List<AnswerModel> answers);
    void showProgress(int count);
    void showCounter(Integer counter);
    void showTimeElapsed(int count, long time);
    void showPageDetails(PageModel page, ArrayList<String> selectedLevels, boolean isFreeAccess);

    void showPageAnswer(PageModel page, String answer, boolean isFreeAccess);
    void showFlashcard(PageModel page, FlashcardModel answer, boolean isFreeAccess);

    void showMessage(String message);
    void showError(String error);
    void showEmptyState();
    void showNothingToReview();
    void showFlashcardsPreview(List<FlashcardModel> flashcards);
    void hideLoading();

    void showRoundResult(List<FlashcardModel> flashcards, QuizRoundResultDto result, QuizStatusDto status);
    void setButtonsEnabled(boolean e);

    void showAnswerOptions(int index, int totalCount, ArrayList<AnswerModel> answers);

    void setTutorialListener(TutorialDialogFragment.TutorialType type);

    void finishQuiz();
    /**
     * Returns the Android Context the view runs in.
     */
    Context getContext();
}
