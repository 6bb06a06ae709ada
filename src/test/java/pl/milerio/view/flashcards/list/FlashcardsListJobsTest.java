package pl.milerio.view.flashcards.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashcardsListJobsTest extends CardsTestCase {
    private Activity openList(Store.Lesson l) {
        Activity a = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, RuntimeEnvironment.getApplication()));
        waitFor(() -> a.findViewById(R.id.rvFlashcards) != null && ((RecyclerView) a.findViewById(R.id.rvFlashcards)).getChildCount() > 0);
        return a;
    }

    private static View row(Activity a, String question) {
        RecyclerView rv = a.findViewById(R.id.rvFlashcards);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (question.equals(((android.widget.TextView) v.findViewById(R.id.tvFlashcardQuestion)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + question);
    }

    private List<String> storedOrder(Store.Lesson l) {
        List<String> out = new ArrayList<>();
        synchronized (backend.store()) {
            for (Store.Card c : backend.store().cardsOf(l)) out.add(c.q);
        }
        return out;
    }

    private static void touch(RecyclerView rv, int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void explore() throws Exception {
        logInWithProfile("ann", "secret1");
        Store.Lesson l = lesson("ann", "Food", false, "苹果=apple", "米饭=rice", "茶=tea");
        Activity a = openList(l);

        // drag the first row below the third
        RecyclerView rv = a.findViewById(R.id.rvFlashcards);
        View first = row(a, "苹果");
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, down, x, y);
        passTime(ViewConfiguration.getLongPressTimeout() + 100);
        for (int i = 0; i < 30; i++) {
            y += first.getHeight() / 8f;
            touch(rv, MotionEvent.ACTION_MOVE, down, x, y);
            passTime(20);
        }
        touch(rv, MotionEvent.ACTION_UP, down, x, y);
        passTime(1000);
        waitFor(() -> storedOrder(l).get(2).equals("苹果"));
        System.out.println("ORDER " + storedOrder(l));
        screenshot(a, "list-dragged");

        // favourite 米饭, exclude 茶
        pickStatus(a, "米饭", 0);
        pickStatus(a, "茶", 1);
        waitFor(() -> status("ann", l, "米饭") == 2 && status("ann", l, "茶") == 1);
        screenshot(a, "status-set");

        // delete 苹果, undo; delete again and let the snackbar go
        row(a, "苹果").findViewById(R.id.ibRemove).performClick();
        settle();
        screenshot(a, "deleted-snackbar");
        View undo = a.findViewById(com.google.android.material.R.id.snackbar_action);
        System.out.println("UNDO " + ((android.widget.TextView) undo).getText());
        undo.performClick();
        passTime(5000);
        System.out.println("ROWS after undo " + rv.getAdapter().getItemCount() + " stored " + storedOrder(l));
        row(a, "苹果").findViewById(R.id.ibRemove).performClick();
        passTime(5000);
        waitFor(() -> storedOrder(l).size() == 2);
        settle();
        System.out.println("ROWS after delete " + rv.getAdapter().getItemCount() + " stored " + storedOrder(l));
        screenshot(a, "deleted");
    }

    private static void pickStatus(Activity a, String question, int option) {
        row(a, question).findViewById(R.id.ibFavorite).performClick();
        settle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = d.getListView();
        shadowOf(list).performItemClick(option);
        settle();
    }

    private int status(String user, Store.Lesson l, String question) {
        synchronized (backend.store()) {
            Store s = backend.store();
            for (Store.Card c : s.cardsOf(l))
                if (c.q.equals(question)) {
                    Store.Progress p = s.progress(s.user(user), c);
                    return p == null ? 0 : p.status;
                }
        }
        return -1;
    }
}
