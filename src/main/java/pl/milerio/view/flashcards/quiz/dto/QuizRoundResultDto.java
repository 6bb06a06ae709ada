/*
 * Holds the outcome of one quiz round as two plain counts, failed flashcards and total flashcards,
 * with no check on either value.
 */
package pl.milerio.view.flashcards.quiz.dto;

public class QuizRoundResultDto {
    private int failedFlashcards;
    private int totalFlashcards;

    public int getFailedFlashcards() {
        return failedFlashcards;
    }

    public int getTotalFlashcards() {
        return totalFlashcards;
    }

    public void setFailedFlashcards(int failedFlashcards) {
        this.failedFlashcards = failedFlashcards;
    }

    public void setTotalFlashcards(int totalFlashcards) {
        this.totalFlashcards = totalFlashcards;
    }
}
