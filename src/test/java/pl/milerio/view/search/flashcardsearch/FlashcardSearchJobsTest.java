/*
 * Follows one flashcard from search into the user's own lesson. Bob's lesson is seeded, and ann
 * types a partial query to get suggestions and then searches. She opens the found card in the add
 * screen, picks her lesson Food in the spinner and saves. The final check reads Food's cards from
 * the backend, so every step between the search and the save has to work.
 */
package pl.milerio.view.search.flashcardsearch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.search.SearchTestCase;
import pl.milerio.view.search.SuggestionAdapter;

/** J38: the search tab suggests queries and finds flashcards; one is copied into the user's own lesson. */
public class FlashcardSearchJobsTest extends SearchTestCase {
    @Test
    public void aFoundFlashcardIsCopiedIntoOwnLesson() throws Exception {
        logIn("bob", "secret2");
        lesson("bob", "Fruit", false, "苹果=apple", "香蕉=banana");
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false, "米饭=rice");
        Activity a = openSearch();

        typeQuery(a, "苹");
        // Suggestions are read from the field's own adapter as cursors. The two expected entries
        // are the typed prefix itself, then the full word that starts with it.
        SuggestionAdapter suggestions = (SuggestionAdapter) searchField(a).getAdapter();
        waitFor(() -> suggestions.getCount() == 2);
        assertEquals(Arrays.asList("苹", "苹果"), Arrays.asList(suggestions.convertToString((android.database.Cursor) suggestions.getItem(0)).toString(),
                suggestions.convertToString((android.database.Cursor) suggestions.getItem(1)).toString()));

        search(a, "苹果");
        RecyclerView found = results(page(a, 0, FlashcardSearchFragment.class), 1);
        assertEquals(Arrays.asList("苹果", "apple"), Arrays.asList(text(found.getChildAt(0), R.id.tvFlashcardQuestion), text(found.getChildAt(0), R.id.tvFlashcardAnswer)));

        // Clicking a result opens the add screen with the card's question and answer already
        // filled in.
        found.getChildAt(0).performClick();
        Activity add = follow(a);
        passTime(600);
        assertEquals(Arrays.asList("苹果", "apple"), Arrays.asList(((EditText) add.findViewById(R.id.etFlashcardQuestion)).getText().toString(),
                ((EditText) add.findViewById(R.id.etFlashcardAnswer)).getText().toString()));
        long t = SystemClock.uptimeMillis();
        // A touch on the add screen is dispatched first. The spinner is only read afterwards, once
        // it holds more than one entry.
        add.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Spinner lessons = add.findViewById(R.id.spinnerLessons);
        waitFor(() -> lessons.getCount() > 1);   // the lessons come with their reply
        // The loop starts at 1, so entry 0 is never chosen. It selects whichever later entry has
        // the short name Food.
        for (int i = 1; i < lessons.getCount(); i++)
            if (((LessonModel) lessons.getItemAtPosition(i)).getShortName().equals("Food")) lessons.setSelection(i);
        settle();
        click(add, R.id.btnSave);
        // Food began with one card, rice, so a size of 2 means the copy was saved, and it sits at
        // index 1.
        waitFor(() -> cards(food).size() == 2);
        assertEquals(Arrays.asList("苹果", "apple"), Arrays.asList(cards(food).get(1).q, cards(food).get(1).a));
    }
}
