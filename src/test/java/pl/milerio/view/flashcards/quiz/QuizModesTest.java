/*
 * Robolectric tests check how each learning mode of the quiz, on the five-card course, scores
 * answers and moves between cards and rounds. The modes covered are writing with the ignore
 * options, one from many, lookup, the mode chooser's icons, the wrong-answer limit of cleaning
 * rounds, and the daily quota with its next-cards button. type sets the answer field and settles
 * so the screen reacts as it does to typing, and shown tests whether a view is VISIBLE. Scores are
 * read from the summary as the percentage of five cards answered correctly.
 */
package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;

/** How each learning mode scores answers, and which cards the next round (or the next quiz) brings. */
public class QuizModesTest extends QuizTestCase {

    /**
     * setText fires the field's text listeners, and settle() lets the UI changes they start finish
     * before the next check.
     */
    private static void type(QuizActivity quiz, String text) {
        ((EditText) quiz.findViewById(R.id.etWrittenAnswer)).setText(text);
        settle();
    }

    /**
     * Returns false for INVISIBLE as well as GONE, and throws if the id is not in the current
     * layout.
     */
    private static boolean shown(QuizActivity quiz, int id) {
        return quiz.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void writingAcceptsWhatTheIgnoreOptionsAllowAndGradesTheRest() throws Exception {
        // Settings - "Ignore when checking answers": letter case and punctuation
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet(RuntimeEnvironment.getApplication().getString(R.string.pref_text_ignore),
                        new HashSet<>(java.util.Arrays.asList("ignore_case", "ignore_punctuation"))).commit();
        // The ignore options are committed to preferences before the course and the quiz are set
        // up.
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        chooseMode(quiz, QuizConfig.LearningMode.MODE_WRITING);

        // the right answer is taken as typed
        type(quiz, answerOf(question(quiz)));
        // An exact answer shows the correct-next button at once, without "Show answer".
        assertTrue(shown(quiz, R.id.btnNextCorrect));
        tap(quiz, R.id.btnNextCorrect);
        // differs only in case and punctuation
        type(quiz, answerOf(question(quiz)).toUpperCase() + "!");
        // For example "CAT!" is accepted for "cat", because both case and punctuation are ignored.
        assertTrue(shown(quiz, R.id.btnNextCorrect));
        tap(quiz, R.id.btnNextCorrect);
        // a wrong answer is graded on "Show answer"; the user agrees it was wrong
        type(quiz, "xyz");
        // A wrong answer shows no correct-next button; "Show answer" brings up the buttons to
        // judge it.
        assertFalse(shown(quiz, R.id.btnNextCorrect));
        tap(quiz, R.id.btnShowAnswer);
        assertTrue(shown(quiz, R.id.llAnswerButtonsContainer));
        tap(quiz, R.id.btnNextFailed);
        // a typo the user counts as right ("I was right")
        String answer = answerOf(question(quiz));
        // Moves the first letter to the end, for example "dog" becomes "ogd", so the answer is not
        // accepted on its own.
        type(quiz, answer.substring(1) + answer.charAt(0));
        tap(quiz, R.id.btnShowAnswer);
        tap(quiz, R.id.btnImRight);
        type(quiz, answerOf(question(quiz)));
        tap(quiz, R.id.btnNextCorrect);

        // Cards 1, 2, 4 and 5 were correct and card 3 failed, giving 4/5 = 80% and one card to
        // repeat.
        assertEquals("80% correct", text(quiz, R.id.tvSummaryPercentage));
        assertEquals("1 flashcard left to repeat", text(quiz, R.id.tvSummaryDesc));
    }

    @Test
    public void oneFromManyOffersDistinctOptionsAndScoresTheChoice() throws Exception {
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        chooseMode(quiz, QuizConfig.LearningMode.MODE_ONE_FROM_MANY);

        // The condition picks the right option for the first three cards (i < 3) and the first
        // wrong option for the last two, so the score is 3/5 = 60%.
        for (int i = 0; i < 5; i++) {
            String right = answerOf(question(quiz));
            List<TextView> options = options(quiz);
            Set<String> texts = new HashSet<>();
            for (TextView o : options) texts.add(o.getText().toString());
            // Four distinct labels, one of them the right answer, show that the options are never
            // repeated.
            assertEquals(4, texts.size());
            assertTrue(texts.contains(right));
            for (TextView o : options)
                if (o.getText().toString().equals(right) == (i < 3)) {
                    o.performClick();
                    break;
                }
            settle();
            tap(quiz, R.id.btnNext);
        }
        assertEquals("60% correct", text(quiz, R.id.tvSummaryPercentage));
    }

    @Test
    public void lookupStepsBothWaysAndFailsNoCard() throws Exception {
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        chooseMode(quiz, QuizConfig.LearningMode.MODE_LOOKUP);

        // In lookup mode btnNext first turns the card to its answer and then moves on to the next
        // card (2 / 5), and btnPrevious goes back to the first question.
        String first = question(quiz);
        tap(quiz, R.id.btnNext);
        assertEquals(answerOf(first), question(quiz));
        tap(quiz, R.id.btnNext);
        assertEquals("2 / 5", text(quiz, R.id.tvFlashcardsCount));
        tap(quiz, R.id.btnPrevious);
        assertEquals(first, question(quiz));

        // through all cards: the last answer can be shown, then the round stays put (no summary)
        for (int i = 0; i < 9; i++) tap(quiz, R.id.btnNext);
        assertEquals("5 / 5", text(quiz, R.id.tvFlashcardsCount));
        assertFalse(quiz.findViewById(R.id.btnNext).isEnabled());
        // The disabled button and the missing summary view show that the round stays on the last
        // card instead of ending.
        assertTrue(quiz.findViewById(R.id.tvSummaryPercentage) == null);

        // back in know/don't-know mode the round starts over with nothing failed
        chooseMode(quiz, QuizConfig.LearningMode.MODE_KNOW_DONTKNOW);
        // Switching back to know/don't-know restarts the round at the first card (1 / 5).
        assertEquals(first, question(quiz));
        assertEquals("1 / 5", text(quiz, R.id.tvFlashcardsCount));
    }

    @Test
    public void modeChooserShowsEachModesOwnIcon() throws Exception {
        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        View modes = modes(quiz);
        // The two arrays are parallel: each mode's enum name is its view tag, and the matching
        // index holds its expected icon.
        QuizConfig.LearningMode[] mode = {QuizConfig.LearningMode.MODE_KNOW_DONTKNOW, QuizConfig.LearningMode.MODE_WRITING,
                QuizConfig.LearningMode.MODE_ONE_FROM_MANY, QuizConfig.LearningMode.MODE_LOOKUP};
        int[] icon = {R.drawable.ic_learning_mode_know_dontknow, R.drawable.ic_learning_mode_writing,
                R.drawable.ic_learning_mode_one_from_many, R.drawable.ic_learning_mode_lookup};
        for (int i = 0; i < mode.length; i++) {
            ImageView shown = modes.findViewWithTag(mode[i].name()).findViewById(R.id.ivLearningModeIcon);
            // The mode's name is the assertion message, so a failure names the mode; the check
            // compares the drawable's source resource id.
            assertEquals(mode[i].name(), icon[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cleaningRoundEndsAtTheWrongAnswerLimitAndCarriesTheRestOver() throws Exception {
        // With a limit of two wrong answers, the round ends at the second failure.
        settings().setWrongAnswersForCleaningRounds(2);
        newUserWithCourse();
        QuizActivity quiz = startQuiz();

        for (int i = 0; i < 2; i++) {
            tap(quiz, R.id.btnShowAnswer);
            tap(quiz, R.id.btnAnswerNegative);
        }
        // That ends the round early with the failed-round summary title.
        assertEquals(quiz.getString(R.string.flashcards_summ_failed), text(quiz, R.id.tvSummaryTitle));

        // the two failed cards plus the three not yet asked
        tap(quiz, R.id.btnNextRound);
        // The next round holds the two failed cards plus the three not yet asked: 2 + 3 = 5.
        assertEquals("1 / 5", text(quiz, R.id.tvFlashcardsCount));
    }

    @Test
    public void finalSummaryOffersTheNextNewCardsBeyondTodaysQuota() throws Exception {
        newUserWithCourse();
        synchronized (backend.store()) {
            // A daily limit of three new cards, set under the store's lock, gives a quiz of three
            // cards (1 / 3).
            folder.perDay = 3;
        }
        QuizActivity quiz = startQuiz();
        assertEquals("1 / 3", text(quiz, R.id.tvFlashcardsCount));
        for (int i = 0; i < 3; i++) {
            tap(quiz, R.id.btnShowAnswer);
            tap(quiz, R.id.btnAnswerPositive);
        }
        runStartedServices();
        // After the upload, 5 − 3 = 2 new cards are left beyond today's quota, and the button
        // offers them.
        assertEquals("Next 2 flashcards", text(quiz, R.id.btnNextFlashcards));

        tap(quiz, R.id.btnNextFlashcards);
        // follow returns the activity the tap started, and that activity holds the two remaining
        // cards.
        android.app.Activity next = follow(quiz);
        awaitCards(next);
        assertEquals("1 / 2", text(next, R.id.tvFlashcardsCount));
    }
}
