/*
 * Edits, moves and deletes cards of one lesson through the editor opened by tapping a list row,
 * and checks the backend store after each save. openEditor and chooseLesson wrap the taps and
 * waits a user would make. The single test runs the three jobs in order on the same list, so each
 * step sees the store as the previous one left it.
 */
package pl.milerio.view.flashcards.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.CardsTestCase;

/** J36: a card of the list is edited, moved to another lesson and deleted. */
public class EditFlashcardJobsTest extends CardsTestCase {
    /**
     * Taps the row's card view and settles so the start is recorded. It then follows to the
     * started editor and waits out the fields' delayed listeners.
     */
    private static Activity openEditor(Activity list, String question) {
        row(list, question).findViewById(R.id.cvFlashcardContainer).performClick();
        settle();
        Activity editor = follow(list);
        passTime(600);
        return editor;
    }

    /** The user touches the screen, then picks the lesson in the editor's lesson list. */
    private static void chooseLesson(Activity editor, String name) {
        // A down and an up touch are sent to the activity before the lesson list is changed.
        long t = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Spinner lessons = editor.findViewById(R.id.spinnerLessons);
        // The index lives in an array so the lambda can set it. The search runs from the last
        // entry down and never checks position 0.
        int[] at = {0};
        waitFor(() -> {   // the lessons come with their reply
            for (at[0] = lessons.getCount() - 1; at[0] > 0; at[0]--)
                if (((LessonModel) lessons.getItemAtPosition(at[0])).getShortName().equals(name)) return true;
            return false;
        });
        lessons.setSelection(at[0]);
        settle();
    }

    @Test
    public void editMoveAndDeleteCards() throws Exception {
        logInWithProfile("ann", "secret1");
        // The second card gets every optional field, so the save can be checked field by field.
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple", "茶=tea");
        Store.Lesson drinks = lesson("ann", "Drinks", false);
        String image = backend.baseUrl() + "static/img/tea.png";
        synchronized (backend.store()) {
            Store.Card tea = backend.store().cardsOf(food).get(1);
            tea.qHint = "drink";
            tea.aHint = "hot";
            tea.qExample = "喝茶";
            tea.aExample = "drink tea";
            tea.qImage = image;
        }
        Activity list = openFlashcards(food);

        Activity editor = openEditor(list, "茶");
        assertEquals("drink", ((android.widget.EditText) editor.findViewById(R.id.etFlashcardQuestionHint)).getText().toString());
        // Only the answer is changed; all other fields must come through the save unchanged.
        type(editor, R.id.etFlashcardAnswer, "black tea");
        click(editor, R.id.btnSave);
        waitFor(editor::isFinishing);
        Store.Card tea = cards(food).get(1);   // every field of the form reaches its own field of the card
        assertEquals(Arrays.asList("茶", "black tea", "喝茶", "drink tea", "drink", "hot", image),
                Arrays.asList(tea.q, tea.a, tea.qExample, tea.aExample, tea.qHint, tea.aHint, tea.qImage));

        Activity mover = openEditor(list, "苹果");
        // Picking another lesson and saving moves the card: Food keeps one card and Drinks
        // receives the moved question and answer.
        chooseLesson(mover, "Drinks");
        click(mover, R.id.btnSave);
        waitFor(mover::isFinishing);
        assertEquals(1, cards(food).size());
        assertEquals(Arrays.asList("苹果", "apple"), Arrays.asList(cards(drinks).get(0).q, cards(drinks).get(0).a));

        Activity deleter = openEditor(list, "茶");
        // Deleting goes through the editor's menu item and takes effect only once the confirm
        // dialog's positive button is pressed.
        shadowOf(deleter).clickMenuItem(R.id.action_delete);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(deleter::isFinishing);
        assertEquals(true, cards(food).isEmpty());
    }
}
