/*
 * Robolectric tests play the quiz for a new user with the five-card course from QuizTestCase.
 * Answers are given through the UI, and runStartedServices then runs the uploads, because only
 * that puts them into the backend's Store. The Store's counters ("remaining", "hard", "forToday")
 * and progress statuses are then checked. The tests cover two rounds with their summaries, a
 * summary surviving pause and resume, and favouriting, excluding and undoing on one card. The
 * private helpers find a card by its question text and read its progress status under the store's
 * lock.
 */
package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;

/** J21 quiz (with J23 answer upload): a new user learns a course of five cards. */
public class QuizJobsTest extends QuizTestCase {

    @Test
    public void roundsSummaryAndUploadedAnswersChangeTheCourse() throws Exception {
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        // The counter reads position / cards in the round.
        assertEquals("1 / 5", text(quiz, R.id.tvFlashcardsCount));

        // round 1: knows three cards, not the other two
        Set<String> failed = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            String q = question(quiz);
            tap(quiz, R.id.btnShowAnswer);
            // After "Show answer" the same text view holds the card's answer, so the question text
            // is compared with its answer.
            assertEquals(answerOf(q), question(quiz));
            // The first three are known and the last two (i = 3 and 4) are failed and remembered,
            // so round 2 can be checked against them.
            if (i >= 3) failed.add(q);
            tap(quiz, i < 3 ? R.id.btnAnswerPositive : R.id.btnAnswerNegative);
        }
        assertEquals("2 flashcards left to repeat", text(quiz, R.id.tvSummaryDesc));
        // Three of five known gives 3/5 = 60%.
        assertEquals("60% correct", text(quiz, R.id.tvSummaryPercentage));

        // the round's answers reach the stand-in: no new cards left, the two unknown ones are hard and due again
        runStartedServices();
        // All five new cards have now been seen, so none remain, and the two failed ones count as
        // hard and due today.
        assertEquals(0, count("remaining"));
        assertEquals(2, count("hard"));
        assertEquals(2, count("forToday"));

        // round 2 brings back only the two unknown cards
        tap(quiz, R.id.btnNextRound);
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Round 2 holds only the two failed cards, so the counter runs 1 / 2, then 2 / 2.
            assertEquals((i + 1) + " / 2", text(quiz, R.id.tvFlashcardsCount));
            asked.add(question(quiz));
            tap(quiz, R.id.btnShowAnswer);
            tap(quiz, R.id.btnAnswerPositive);
        }
        // Set equality ignores the order in which round 2 asked the cards.
        assertEquals(failed, asked);
        assertEquals("You have finished 2 rounds", text(quiz, R.id.tvSummaryDesc));

        runStartedServices();
        // Once both are known and uploaded, no card is hard or due today.
        assertEquals(0, count("hard"));
        assertEquals(0, count("forToday"));
        // No new cards remain, so the next-flashcards button is hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.btnNextFlashcards).getVisibility());
        synchronized (backend.store()) {
            // Moving the store's clock one day ahead makes all five learned cards due again, so
            // forToday reads 5 without another round.
            backend.store().clockOffset = Store.DAY;
        }
        assertEquals(5, count("forToday"));

        tap(quiz, R.id.btnClose);
        assertTrue(quiz.isFinishing());
    }

    /** The summary, left for another app and shown again, still hears that the answers are uploaded. */
    @Test
    public void summaryShownAgainStillHearsTheUpload() throws Exception {
        newUserWithCourse();
        // The activity is built through a controller instead of start() so the test can later
        // pause, stop and resume it.
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, quizIntent()).setup().visible();
        settle();
        QuizActivity quiz = controller.get();
        awaitCards(quiz);
        for (int i = 0; i < 5; i++) {
            tap(quiz, R.id.btnShowAnswer);
            tap(quiz, R.id.btnAnswerPositive);
        }
        // Before the upload the server has not seen the answers, so the button for more cards is
        // still shown.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnNextFlashcards).getVisibility());

        // The summary goes through stop and start before the uploads run, and the button then
        // hides, which shows that the resumed screen still reacted to the upload.
        controller.pause().stop();
        controller.start().resume();
        runStartedServices();
        assertEquals(0, count("remaining"));
        assertEquals(View.GONE, quiz.findViewById(R.id.btnNextFlashcards).getVisibility());
    }

    @Test
    public void favouriteAndExcludeFromTheQuiz() throws Exception {
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        // The first card depends on the quiz's order, so its Store card is found by its question
        // text.
        Store.Card first = cardOf(question(quiz));

        tap(quiz, R.id.btFavourite);
        // Favourite is stored as status 2.
        waitFor(() -> status(first) == 2);

        org.robolectric.Shadows.shadowOf(quiz).clickMenuItem(R.id.action_delete_from_learning_flashcard);
        // The counter drops from five cards to four only after the server's reply. The excluded
        // card then has status 1 and no longer appears as the question.
        waitFor(() -> "1 / 4".equals(text(quiz, R.id.tvFlashcardsCount)));   // once the reply takes the card out
        assertEquals(1, status(first));
        assertNotEquals(first.q, question(quiz));
        assertEquals(4, count("remaining"));

        // undo from the snackbar puts the card back into learning
        quiz.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The snackbar's undo sets the status back to 0 and returns the card to remaining (5), and
        // the quiz stays open.
        waitFor(() -> status(first) == 0);
        assertEquals(5, count("remaining"));
        assertFalse(quiz.isFinishing());
    }

    private Store.Card cardOf(String question) {
        // Throws an AssertionError naming the question when no card of the course matches.
        for (Store.Card c : cards) if (c.q.equals(question)) return c;
        throw new AssertionError(question);
    }

    private int status(Store.Card c) {
        synchronized (backend.store()) {
            Store.Progress p = backend.store().progress(user, c);
            // A card without progress is reported as 0, the same value as normal.
            return p == null ? 0 : p.status;
        }
    }
}
