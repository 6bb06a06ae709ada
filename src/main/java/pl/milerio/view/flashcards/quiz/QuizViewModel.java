/*
 * Keeps quiz session state in an androidx ViewModel so it outlives recreation of the screen that
 * owns it. loadFrom copies a snapshot out of a QuizFragment2, and the screen can later read the
 * state back through the getters. clear resets the session fields and also runs when the framework
 * discards the ViewModel.
 */
package pl.milerio.view.flashcards.quiz;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

public class QuizViewModel extends ViewModel {
    /**
     * Stores whatever references the fragment getters return, without copying. The getter names do
     * not match the fields: the collected lookup fills selectedAnswers, failed flashcards fill
     * learnedFlashcards, and the total, remaining and new counts fill correctCount, wrongCount and
     * roundIndex.
     */
    public void loadFrom(QuizFragment2 quizFragment) {
        setSelectedAnswers(quizFragment.getCollectedLookup());
        setFlashcards(quizFragment.getAllFlashcards());
        setAnswers(quizFragment.getCollectedAnswers());
        setPendingFlashcards(quizFragment.getRemainingFlashcards());

        setStatus(quizFragment.getStatus());
        setLearnedFlashcards(quizFragment.getFailedFlashcards());
        setRoundResults(quizFragment.getResults());
        setCorrectCount(quizFragment.getTotalCount());
        setWrongCount(quizFragment.getRemainingCount());
        setRoundIndex(quizFragment.getNewCount());
    }

    private List<QuizRoundResultDto> roundResults;
    private List<FlashcardModel> flashcards, pendingFlashcards;
    private QuizStatusDto status;

    private int correctCount;
    private int wrongCount;
    private int roundIndex;
    private String sessionKey;

    private ArrayList<AnswerModel> answers;
    private ArrayList<AnswerModel> selectedAnswers;
    private ArrayList<FlashcardModel> learnedFlashcards;

    /**
     * The three answer and flashcard lists start empty so their getters return non-null before
     * loadFrom. flashcards, pendingFlashcards, roundResults, status and sessionKey start null.
     */
    public QuizViewModel() {
        this.answers = new ArrayList<>();
        this.selectedAnswers = new ArrayList<>();
        this.learnedFlashcards = new ArrayList<>();
        this.roundIndex = 0;
        this.correctCount = 0;
        this.wrongCount = 0;
    }

    public List<FlashcardModel> getFlashcards() { return flashcards; }
    public ArrayList<AnswerModel> getAnswers() { return answers; }
    public ArrayList<AnswerModel> getSelectedAnswers() { return selectedAnswers; }
    public List<FlashcardModel> getPendingFlashcards() { return pendingFlashcards; }
    public ArrayList<FlashcardModel> getLearnedFlashcards() { return learnedFlashcards; }
    public int getRoundIndex() { return roundIndex; }
    public int getCorrectCount() { return correctCount; }
    public int getWrongCount() { return wrongCount; }

    public List<QuizRoundResultDto> getRoundResults() { return roundResults; }
    public QuizStatusDto getStatus() { return status; }

    public void setFlashcards(List<FlashcardModel> flashcards) { this.flashcards = flashcards; }
    public void setAnswers(ArrayList<AnswerModel> answers) { this.answers = answers; }
    public void setSelectedAnswers(ArrayList<AnswerModel> selectedAnswers) { this.selectedAnswers = selectedAnswers; }
    public void setLearnedFlashcards(ArrayList<FlashcardModel> learnedFlashcards) { this.learnedFlashcards = learnedFlashcards; }
    public void setRoundIndex(int roundIndex) { this.roundIndex = roundIndex; }
    public void setPendingFlashcards(List<FlashcardModel> pendingFlashcards) { this.pendingFlashcards = pendingFlashcards; }
    public void setCorrectCount(int correctCount) {this.correctCount = correctCount;}
    public void setWrongCount(int wrongCount) {this.wrongCount = wrongCount;}
    public void setRoundResults(List<QuizRoundResultDto> roundResults) { this.roundResults = roundResults; }
    public void setStatus(QuizStatusDto status) { this.status = status; }
    public void setSessionKey(String sessionKey){ this.sessionKey = sessionKey; }

    @Override
    protected void onCleared() {
        super.onCleared();
        clear();
    }

    /**
     * Resets the results, status, both flashcard lists and the three counters. answers,
     * selectedAnswers, learnedFlashcards and sessionKey keep their values.
     */
    public void clear() {
        roundResults = null;
        status = null;

        flashcards = null;
        pendingFlashcards = null;

        correctCount = 0;
        wrongCount = 0;
        roundIndex = 0;
    }

    /**
     * True before any status is stored or after clear runs, which lets a caller tell a fresh
     * session from one that can be restored.
     */
    public boolean isStatusEmpty() {
        return status == null;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
