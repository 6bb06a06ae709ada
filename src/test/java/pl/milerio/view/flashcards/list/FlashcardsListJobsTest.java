/*
 * Exercises a lesson's flashcards tab: dragging a row to reorder, setting a card's status from the
 * row's dialog, and removing rows with the snackbar's undo. The helpers read order and status back
 * from the backend store inside its lock, while shownQuestions reads the adapter. Each step is
 * therefore checked both in the store and on screen.
 */
package pl.milerio.view.flashcards.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;

/** J33: the flashcards tab of a lesson - reorder by dragging, status, delete with undo. */
public class FlashcardsListJobsTest extends CardsTestCase {
    /**
     * The questions in the order the store holds the lesson's cards.
     */
    private List<String> storedQuestions(Store.Lesson l) {
        List<String> out = new ArrayList<>();
        for (Store.Card c : cards(l)) out.add(c.q);
        return out;
    }

    /**
     * Returns Ann's progress status for the card with this question. It gives 0 when she has no
     * progress record for the card and -1 when no card has that question.
     */
    private int status(String question, Store.Lesson l) {
        synchronized (backend.store()) {
            for (Store.Card c : backend.store().cardsOf(l))
                if (c.q.equals(question)) {
                    Store.Progress p = backend.store().progress(backend.store().user("ann"), c);
                    return p == null ? 0 : p.status;
                }
        }
        return -1;
    }

    /** Long-presses a row and drags it down by the given number of rows, then lets go. */
    static void drag(Activity a, String question, int rows) {
        RecyclerView rv = a.findViewById(R.id.rvFlashcards);
        View row = row(a, question);
        // Presses at the row's centre, then holds past the long-press timeout plus 100 ms so the
        // drag starts.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, down, x, y);
        passTime(ViewConfiguration.getLongPressTimeout() + 100);
        // Moves in steps of an eighth of a row, rows*8+4 of them. For rows=2 that is 20 steps, or
        // 2.5 rows, so the extra half row carries the finger past the target row. Each step passes
        // 20 ms so the list can follow.
        for (int i = 0; i < rows * 8 + 4; i++) {
            y += row.getHeight() / 8f;
            touch(rv, MotionEvent.ACTION_MOVE, down, x, y);
            passTime(20);
        }
        // One second after the release gives the drop time to settle and the new order time to be
        // sent.
        touch(rv, MotionEvent.ACTION_UP, down, x, y);
        passTime(1000);
    }

    /**
     * Every event shares the gesture's down time and takes the current time as its event time;
     * each one is recycled after dispatch.
     */
    private static void touch(RecyclerView rv, int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the row's status button and picks an option of the dialog. */
    static void pickStatus(Activity a, String question, String option) {
        // The row's status button opens a list dialog, and the option is matched by its shown
        // text.
        row(a, question).findViewById(R.id.ibFavorite).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++)
            if (dialog.getListView().getItemAtPosition(i).toString().equals(option)) {
                shadowOf(dialog.getListView()).performItemClick(i);
                settle();
                return;
            }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void reorderMarkAndDeleteWithUndo() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple", "米饭=rice", "茶=tea");
        Activity a = openFlashcards(food);

        // Dragging the first row down two rows puts it last, both in the store and in the list.
        drag(a, "苹果", 2);
        waitFor(() -> storedQuestions(food).equals(Arrays.asList("米饭", "茶", "苹果")));
        assertEquals(Arrays.asList("米饭", "茶", "苹果"), shownQuestions(a));

        pickStatus(a, "米饭", a.getString(R.string.flashcards_status_favourite));
        pickStatus(a, "茶", a.getString(R.string.flashcards_status_deleted));
        // In the store, favourite is status 2 and deleted is status 1.
        waitFor(() -> status("米饭", food) == 2 && status("茶", food) == 1);
        // Once the status is saved, the row shows its status icon and hides its progress bar.
        waitFor(() -> row(a, "茶").findViewById(R.id.ivStatus).getVisibility() == View.VISIBLE
                && row(a, "茶").findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // Undo within the snackbar's time brings the row back, and after five seconds all three
        // cards are still stored.
        row(a, "苹果").findViewById(R.id.ibRemove).performClick();
        settle();
        assertEquals(Arrays.asList("米饭", "茶"), shownQuestions(a));
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        passTime(5000);
        assertEquals(Arrays.asList("米饭", "茶", "苹果"), shownQuestions(a));
        assertEquals(3, cards(food).size());

        // Without undo, the card is deleted once the snackbar times out, and the tab title drops
        // to a count of 2.
        row(a, "苹果").findViewById(R.id.ibRemove).performClick();
        passTime(5000);
        waitFor(() -> cards(food).size() == 2);
        waitFor(() -> flashcardsTabTitle(a).equals(a.getString(R.string.lesson_tab_flashcards_count, 2)));
        assertEquals(Arrays.asList("米饭", "茶"), storedQuestions(food));
        assertEquals(Arrays.asList("米饭", "茶"), shownQuestions(a));
    }

    /** A card removed while the previous removal's snackbar shows: each removal deletes its own card. */
    @Test
    public void twoCardsRemovedInARowAreBothDeleted() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple", "米饭=rice", "茶=tea");
        Activity a = openFlashcards(food);

        // The second removal comes before the first snackbar times out; once time passes, both
        // cards are gone from the store.
        row(a, "苹果").findViewById(R.id.ibRemove).performClick();
        settle();
        row(a, "茶").findViewById(R.id.ibRemove).performClick();
        passTime(5000);
        waitFor(() -> storedQuestions(food).equals(Arrays.asList("米饭")));
    }
}
