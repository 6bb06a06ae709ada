/*
 * Display callbacks that QuizPresenter drives: the new-flashcard count or its empty state, one of
 * three round summaries, and a bought course.
 */
package pl.milerio.view.flashcards.quiz;

import java.util.List;

import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;

public interface QuizView {

    void showNewFlashcards(int count);

    void showNoNewFlashcards();

    void showRoundSummary(QuizRoundResultDto lastRoundResult, int roundCount);

    void showRoundFailedSummary(QuizRoundResultDto lastRoundResult, int roundCount);

    void showFinalSummary(List<QuizRoundResultDto> roundResults);

    void showBoughtCourse(Integer courseId);
}
