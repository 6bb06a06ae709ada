/*
 * Builds a course in the backend store with five cards, one answered a day ago, opens the learning
 * plan for that folder and checks its rows, then expands a header, removes a new card and starts
 * the quiz. rows and row read each visible row's title or, for card rows, its question text, so
 * both only see rows the RecyclerView has laid out.
 */
package pl.milerio.view.learningplan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import testsupport.AppTestCase;

/** J22: the learning plan of a course lists today's repetitions and new cards and starts a quiz with them. */
public class LearningPlanJobsTest extends AppTestCase {

    /** Row texts of the plan, in order (headers, interval rows, card questions). */
    private static List<String> rows(Activity plan) {
        RecyclerView rv = plan.findViewById(R.id.rvLearningPlan);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Header and interval rows carry tvTitle; card rows carry tvFlashcardQuestion instead.
            TextView t = row.findViewById(R.id.tvTitle) != null ? row.findViewById(R.id.tvTitle) : row.findViewById(R.id.tvFlashcardQuestion);
            out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(Activity plan, String text) {
        RecyclerView rv = plan.findViewById(R.id.rvLearningPlan);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.tvTitle) != null ? row.findViewById(R.id.tvTitle) : row.findViewById(R.id.tvFlashcardQuestion);
            if (t.getText().toString().equals(text)) return row;
        }
        throw new AssertionError(text);
    }

    @Test
    public void listsRepetitionsAndNewCardsAndStartsTheQuiz() throws Exception {
        logIn("ann", "secret1");
        Store.User user;
        Store.Folder folder;
        List<Store.Card> cards = new ArrayList<>();
        // The store is built while holding its lock.
        synchronized (backend.store()) {
            Store s = backend.store();
            user = s.user("ann");
            Store.Lesson lesson = s.newLesson(user.id, "Animals", false, "zh", "en");
            for (String[] qa : new String[][]{{"猫", "cat"}, {"狗", "dog"}, {"鱼", "fish"}, {"鸟", "bird"}, {"马", "horse"}})
                cards.add(s.newCard(lesson, qa[0], qa[1]));
            folder = s.newFolder(user, "Chinese", "folder");
            folder.lessons.add(lesson.id);
            // learned yesterday, due again today
            s.answer(user, cards.get(0).id, true, s.now() - Store.DAY);
        }

        Activity plan = start(LearningPlanActivity.class, new LearningPlanActivity.LearningPlanIntent(null, (int) folder.id,
                QuizActivity.LaunchSource.REMAINING_TODAY, null, null, "Chinese", RuntimeEnvironment.getApplication(), LearningPlanActivity.class));
        // Six rows: two headers and four new cards; the card answered yesterday counts under
        // Repetitions, so 猫 is not among the visible card rows.
        waitFor(() -> rows(plan).size() == 6);
        assertEquals(List.of("Repetitions (1)", "New flashcards (4)", "狗", "鱼", "鸟", "马"), rows(plan));

        // the repetitions open to show how well their cards are known; then a new card is taken out of learning
        row(plan, "Repetitions (1)").performClick();
        waitFor(() -> rows(plan).contains("1 – beginner"));
        row(plan, "New flashcards (4)").performClick();
        waitFor(() -> rows(plan).contains("鱼"));
        // Removing 鱼 sets its status in the store to 1 and drops the New count from 4 to 3.
        row(plan, "鱼").findViewById(R.id.ibRemove).performClick();
        waitFor(() -> rows(plan).contains("New flashcards (3)"));
        synchronized (backend.store()) {
            assertEquals(1, backend.store().progress(user, cards.get(2)).status);
        }

        click(plan, R.id.btnStartQuiz);
        Activity quiz = follow(plan);
        // The quiz takes the one repetition plus the three remaining new cards, hence 1 of 4.
        assertEquals("1 / 4", text(quiz, R.id.tvFlashcardsCount));
    }
}
