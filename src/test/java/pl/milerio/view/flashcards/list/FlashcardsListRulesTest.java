/*
 * Robolectric tests drive a lesson's flashcards list against the backend's Store. They check that
 * another user's cards can be viewed but not edited, that the status dialog offers only the two
 * statuses other than the current one, and that a delete the server refuses puts the row back.
 * Each test logs in, creates a lesson through inherited helpers, opens the list and clicks views
 * inside a row. Slower outcomes are awaited with waitFor, and every direct Store read or write
 * holds the store object's lock.
 */
package pl.milerio.view.flashcards.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;

/** Rules of the flashcards tab: who may edit, which statuses are offered, what a failed delete does. */
public class FlashcardsListRulesTest extends CardsTestCase {
    /**
     * Taps the row's ibFavorite button to open the status dialog, then returns its list labels in
     * display order. settle() runs the click's queued work so the dialog exists before
     * getLatestDialog is read. The dialog is left open, so callers dismiss it before the next tap.
     */
    private static List<String> offeredStatuses(Activity a, String question) {
        row(a, question).findViewById(R.id.ibFavorite).performClick();
        settle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) out.add(list.getItemAtPosition(i).toString());
        return out;
    }

    @Test
    public void someoneElsesCardsCanBeViewedButNotEditedOrRemoved() throws Exception {
        // bob logs in to create his own lesson, then ann logs in, so the list she opens belongs to
        // someone else.
        logIn("bob", "secret2");
        Store.Lesson fruit = lesson("bob", "Fruit", false, "苹果=apple");
        logInWithProfile("ann", "secret1");
        Activity a = openFlashcards(fruit);

        // For another user's card the remove button is hidden (GONE), not merely disabled.
        assertEquals(View.GONE, row(a, "苹果").findViewById(R.id.ibRemove).getVisibility());
        // Tapping the card only shows the can't-edit toast, and the null next-started activity
        // shows that no editor was opened.
        row(a, "苹果").findViewById(R.id.cvFlashcardContainer).performClick();
        settle();
        assertEquals(a.getString(R.string.flashcards_cant_edit_user), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theStatusDialogOffersOnlyOtherStatuses() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple");
        Activity a = openFlashcards(food);
        String favourite = a.getString(R.string.flashcards_status_favourite), excluded = a.getString(R.string.flashcards_status_deleted),
                normal = a.getString(R.string.flashcards_status_normal);

        // A card with no progress counts as normal, so favourite and excluded are offered, in that
        // order.
        assertEquals(Arrays.asList(favourite, excluded), offeredStatuses(a, "苹果"));
        ShadowDialog.getLatestDialog().dismiss();
        FlashcardsListJobsTest.pickStatus(a, "苹果", favourite);
        // The status change goes through a server reply, so the test waits for the favourite icon
        // instead of checking right away.
        waitFor(() -> row(a, "苹果").findViewById(R.id.ivStatus).getVisibility() == View.VISIBLE);
        // Once the card is favourite, excluded and normal are offered instead.
        assertEquals(Arrays.asList(excluded, normal), offeredStatuses(a, "苹果"));
        ShadowDialog.getLatestDialog().dismiss();
        FlashcardsListJobsTest.pickStatus(a, "苹果", normal);
        waitFor(() -> row(a, "苹果").findViewById(R.id.ivStatus).getVisibility() == View.GONE);
        // The card's progress status 0 in the Store confirms that normal was saved.
        synchronized (backend.store()) {
            Store s = backend.store();
            assertEquals(0, s.progress(s.user("ann"), s.cardsOf(food).get(0)).status);
        }
    }

    @Test
    public void aDeleteTheServerRefusesPutsTheCardBack() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple", "茶=tea");
        Activity a = openFlashcards(food);
        synchronized (backend.store()) {
            // Index 1 is 茶, which is deleted straight from the Store so the server answers the
            // later delete with not found.
            backend.store().deleteCard(backend.store().cardsOf(food).get(1));   // gone meanwhile (another device)
        }

        row(a, "茶").findViewById(R.id.ibRemove).performClick();
        // Advances the clock by 5000 ms so any timed step of the removal runs before the test
        // waits for the list.
        passTime(5000);
        waitFor(() -> shownQuestions(a).size() == 2);
        // The refused card comes back in its old place after 苹果, and the toast shows the server's
        // message.
        assertEquals(Arrays.asList("苹果", "茶"), shownQuestions(a));
        assertEquals("Flashcard not found.", ShadowToast.getTextOfLatestToast());
    }
}
