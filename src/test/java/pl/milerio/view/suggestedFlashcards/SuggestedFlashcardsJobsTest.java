/*
 * Checks that a premium user's own lesson lists a card suggested from another user's lesson, and
 * that one tap copies every field of it into the lesson. The test first fills bob's card with
 * example, hint and image fields in the backend store, then logs ann in with a pro profile and
 * opens her lesson. It waits for the single suggestion row and taps it. Then it waits until the
 * store holds the copy and the screen's card list and tab title both count two cards.
 */
package pl.milerio.view.suggestedFlashcards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;

/** J34: suggested flashcards above a premium user's own lesson; one tap saves a suggestion into the lesson. */
public class SuggestedFlashcardsJobsTest extends CardsTestCase {
    @Test
    public void aSuggestedCardIsSavedIntoTheLessonWithAllItsFields() throws Exception {
        logIn("bob", "secret2");
        Store.Lesson fruit = lesson("bob", "Fruit", false, "苹果=apple");
        synchronized (backend.store()) {
            Store.Card c = backend.store().cardsOf(fruit).get(0);
            c.qExample = "我喜欢苹果";
            c.aExample = "I like apples";
            c.qHint = "fruit";
            c.aHint = "red";
            c.qImage = backend.baseUrl() + "static/img/apple.png";
            fruit.qLang = "ja";   // Japanese: only bob's card can be suggested, none of the pro courses' Chinese ones
        }
        logInWithProfile("ann", "secret1", true);
        Store.Lesson food = lesson("ann", "Food", false, "米饭=rice");
        // Both lessons use the same question language, so bob's card is the one that can match
        // ann's lesson.
        food.qLang = "ja";
        Activity a = openFlashcards(food);
        RecyclerView suggested = a.findViewById(R.id.rvSuggestedFlashcards);
        // Exactly one row is expected, because only bob's card shares the language.
        waitFor(() -> suggested.getChildCount() == 1);
        assertEquals("苹果", text(suggested.getChildAt(0), R.id.tvFlashcardQuestion));

        suggested.getChildAt(0).performClick();
        waitFor(() -> cards(food).size() == 2);
        // The copy is appended after ann's existing card, so it sits at index 1 and the rice card
        // stays at index 0.
        Store.Card saved = cards(food).get(1);
        assertEquals(Arrays.asList("苹果", "apple", "我喜欢苹果", "I like apples", "fruit", "red", backend.baseUrl() + "static/img/apple.png"),
                Arrays.asList(saved.q, saved.a, saved.qExample, saved.aExample, saved.qHint, saved.aHint, saved.qImage));
        waitFor(() -> shownQuestions(a).equals(Arrays.asList("米饭", "苹果")));
        waitFor(() -> flashcardsTabTitle(a).equals(a.getString(R.string.lesson_tab_flashcards_count, 2)));
    }
}
