package pl.milerio.view.flashcards.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFlashcardJobsTest extends CardsTestCase {
    private Activity openList(Store.Lesson l) {
        Activity a = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, RuntimeEnvironment.getApplication()));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rvFlashcards)).getChildCount() > 0);
        return a;
    }

    private static void tapRow(Activity a, String question) {
        RecyclerView rv = a.findViewById(R.id.rvFlashcards);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (question.equals(((android.widget.TextView) v.findViewById(R.id.tvFlashcardQuestion)).getText().toString())) {
                v.findViewById(R.id.cvFlashcardContainer).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + question);
    }

    private void dumpLessons() {
        synchronized (backend.store()) {
            for (Store.Lesson l : backend.store().lessons.values()) if (l.ownerId != 0)
                for (Store.Card c : backend.store().cardsOf(l)) System.out.println("CARD " + l.name + ": q=" + c.q + " a=" + c.a + " qEx=" + c.qExample + " aEx=" + c.aExample + " qH=" + c.qHint + " aH=" + c.aHint + " qI=" + c.qImage);
        }
    }

    @Test
    public void explore() throws Exception {
        logInWithProfile("ann", "secret1");
        enableEditorHelpers();
        Store.Lesson food = lesson("ann", "Food", false, "苹果=apple", "茶=tea");
        Store.Lesson drinks = lesson("ann", "Drinks", false);
        synchronized (backend.store()) { backend.store().cardsOf(food).get(1).qHint = "drink"; backend.store().cardsOf(food).get(1).aExample = "green tea"; }
        Activity list = openList(food);
        tapRow(list, "茶");
        Activity e = follow(list);
        passTime(600);
        screenshot(e, "edit");
        System.out.println("EDIT FIELDS q=" + ((EditText) e.findViewById(R.id.etFlashcardQuestion)).getText() + " a=" + ((EditText) e.findViewById(R.id.etFlashcardAnswer)).getText()
            + " qH=" + ((EditText) e.findViewById(R.id.etFlashcardQuestionHint)).getText() + " aEx=" + ((EditText) e.findViewById(R.id.etFlashcardAnswerExample)).getText());
        type(e, R.id.etFlashcardAnswer, "black tea");
        click(e, R.id.btnSave);
        passTime(1000);
        System.out.println("FINISHED " + e.isFinishing() + " TOAST " + ShadowToast.getTextOfLatestToast());
        dumpLessons();

        // move 苹果 to Drinks
        tapRow(list, "苹果");
        Activity m = follow(list);
        passTime(600);
        Spinner spinner = m.findViewById(R.id.spinnerLessons);
        System.out.println("SPINNER count=" + spinner.getCount() + " sel=" + spinner.getSelectedItemPosition());
        for (int i = 0; i < spinner.getCount(); i++) System.out.println(" item " + i + " " + spinner.getItemAtPosition(i));
        long t = SystemClock.uptimeMillis();
        m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        int drinksPos = -1;
        for (int i = 1; i < spinner.getCount(); i++) if (((pl.milerio.connection.model.LessonModel) spinner.getItemAtPosition(i)).getShortName().equals("Drinks")) drinksPos = i;
        spinner.setSelection(drinksPos);
        settle();
        screenshot(m, "move");
        click(m, R.id.btnSave);
        passTime(1000);
        System.out.println("MOVED finished=" + m.isFinishing());
        dumpLessons();

        // delete 茶
        tapRow(list, "茶");
        Activity d = follow(list);
        passTime(600);
        shadowOf(d).clickMenuItem(R.id.action_delete);
        settle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) d).getSupportFragmentManager().findFragmentById(R.id.container).getFragmentManager().findFragmentByTag("DELETE_QUESTION_DIALOG");
        System.out.println("CONFIRM " + confirm + " dialog " + ShadowDialog.getLatestDialog());
        screenshot(d, "delete-confirm");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(1000);
        System.out.println("DELETED finished=" + d.isFinishing());
        dumpLessons();
    }
}
