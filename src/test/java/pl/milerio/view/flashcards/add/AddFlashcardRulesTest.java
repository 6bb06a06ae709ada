/*
 * Checks the flashcard editor's rules. Text shared from another app is placed according to its
 * detected language, and a save is refused unless both sides are filled. Repeated taps of Save
 * store one card, and the question and answer fields offer their suggestion lists. Editors are
 * opened either by an ACTION_SEND intent through share or from a lesson's list. Suggestion lists
 * are read from the DelayEditText adapters once they hold the expected count.
 */
package pl.milerio.view.flashcards.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.DelayEditText;
import pl.milerio.connection.model.FlashcardQASuggestionModel;
import pl.milerio.view.flashcards.CardsTestCase;

/** Rules of the flashcard editor: shared text and its language, refused saves, suggestion lists. */
public class AddFlashcardRulesTest extends CardsTestCase {
    /**
     * Starts AddFlashcardActivity with a text/plain ACTION_SEND intent. The wait ends either when
     * the activity finishes (the logged-out case) or when the editor's question field exists.
     * passTime(600) then lets the fields' delayed listeners run.
     */
    private static Activity share(String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName(RuntimeEnvironment.getApplication(), AddFlashcardActivity.class.getName());
        Activity a = start(AddFlashcardActivity.class, share);
        waitFor(() -> a.isFinishing() || a.findViewById(R.id.etFlashcardQuestion) != null);   // the editor comes with the language's reply
        passTime(600);
        return a;
    }

    /**
     * Waits until the field's adapter holds exactly count items, then returns each item's text in
     * adapter order.
     */
    private static List<String> offered(Activity a, int field, int count) {
        ListAdapter adapter = ((DelayEditText) a.findViewById(field)).getAdapter();
        waitFor(() -> adapter.getCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((FlashcardQASuggestionModel) adapter.getItem(i)).getText());
        return out;
    }

    @Test
    public void sharedTextGoesWhereItsDetectedLanguageBelongs() throws Exception {
        // Without a login, sharing only shows the login-needed toast and closes the editor.
        Activity loggedOut = share("苹果");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_flashcard_activity_login_need_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut.isFinishing());

        logInWithProfile("ann", "secret1");
        Activity english = share("apple");   // the app's own language: both sides
        assertEquals(Arrays.asList("apple", "apple"),
                Arrays.asList(AddFlashcardJobsTest.field(english, R.id.etFlashcardQuestion), AddFlashcardJobsTest.field(english, R.id.etFlashcardAnswer)));

        Activity chinese = share("苹果");    // another language: the answer, in that language
        assertEquals(Arrays.asList("", "苹果"),
                Arrays.asList(AddFlashcardJobsTest.field(chinese, R.id.etFlashcardQuestion), AddFlashcardJobsTest.field(chinese, R.id.etFlashcardAnswer)));
        type(chinese, R.id.etFlashcardQuestion, "apple");
        click(chinese, R.id.btnSave);
        // The save must leave Ann with exactly one card of her own; it is counted inside the
        // store's lock.
        waitFor(() -> { synchronized (backend.store()) { return backend.store().ownCards(backend.store().user("ann")) == 1; } });
        // Every lesson of Ann's is checked for English questions and Chinese answers, with the
        // typed English question and the shared Chinese answer on its first card.
        synchronized (backend.store()) {
            for (Store.Lesson l : backend.store().lessons.values())
                if (l.ownerId == backend.store().user("ann").id) {
                    assertEquals(Arrays.asList("en", "zh", "apple", "苹果"),
                            Arrays.asList(l.qLang, l.aLang, backend.store().cardsOf(l).get(0).q, backend.store().cardsOf(l).get(0).a));
                }
        }
    }

    @Test
    public void aSaveNeedsBothSidesAndATapIsTakenOncePerSecond() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false);
        Activity list = openFlashcards(food);
        click(list, R.id.fabAddFlashcard);
        Activity add = follow(list);

        // With only the answer filled, Save shows the empty-fields toast.
        type(add, R.id.etFlashcardAnswer, "tea");
        click(add, R.id.btnSave);
        assertEquals(add.getString(R.string.add_flashcard_error_empty_fields), ShadowToast.getTextOfLatestToast());
        // Waits out the one-second window after that tap, so the next tap is not ignored.
        passTime(1100);
        type(add, R.id.etFlashcardQuestion, "茶");
        // Two taps with no time between them: only one of them may save, so the lesson ends with
        // one card.
        add.findViewById(R.id.btnSave).performClick();
        add.findViewById(R.id.btnSave).performClick();
        waitFor(() -> add.isFinishing());
        // Settles after the editor finishes, so a second save, had there been one, would be in the
        // store before the count.
        settle();
        assertEquals(1, cards(food).size());
    }

    @Test
    public void suggestionListsHoldTheTypedTextAndAtMostTwoMore() throws Exception {
        logIn("bob", "secret2");
        // Bob's cards give repeated and longer questions starting with the typed text, and several
        // answers for the same question.
        lesson("bob", "Fruit", false, "苹果=apple", "苹果=apples", "苹果=apple fruit", "苹果汁=apple juice", "苹果派=apple pie", "苹果树=apple tree");
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false);
        Activity list = openFlashcards(food);
        click(list, R.id.fabAddFlashcard);
        Activity add = follow(list);

        type(add, R.id.etFlashcardQuestion, "苹果");       // completions of the question
        // The question appears three times in Bob's cards but is offered once. Of the three longer
        // questions, only two follow the typed text.
        assertEquals(Arrays.asList("苹果", "苹果汁", "苹果派"), offered(add, R.id.etFlashcardQuestion, 3));
        type(add, R.id.etFlashcardAnswer, "ap");           // translations of the question, typed text first
        // The typed "ap" comes first, followed by two translations of the question; "apple fruit"
        // is left out by the limit of two.
        assertEquals(Arrays.asList("ap", "apple", "apples"), offered(add, R.id.etFlashcardAnswer, 3));
        type(add, R.id.etFlashcardAnswer, "apple");        // typed text already offered: not twice
        // When the typed text is already one of the suggestions, it is listed once, so the list
        // shrinks to two.
        assertEquals(Arrays.asList("apple", "apples"), offered(add, R.id.etFlashcardAnswer, 2));
    }
}
