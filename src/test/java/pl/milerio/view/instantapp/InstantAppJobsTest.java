/*
 * Checks the instant-app language picker end to end: Host puts InstantAppFragment into a blank
 * layout, the test waits for the language grid, picks español and presses Next, then follows into
 * the quiz that starts and checks the first card's answer. nameAt reads a row by adapter position
 * and itemNamed searches only rows currently laid out as child views, so both depend on the grid
 * having been bound first.
 */
package pl.milerio.view.instantapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.base.BaseActivity;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import testsupport.AppTestCase;

/** J67: the instant-app language picker (no activity of the app hosts it: shown here in a bare screen). */
public class InstantAppJobsTest extends AppTestCase {

    /** A bare screen showing the fragment, as the instant app's own activity (not in the tree) would. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme only affects views inflated after it, so it is called before
            // super.onCreate.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_blank;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            // commitNow attaches the fragment synchronously, so its views are in place as soon as
            // initViews returns.
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new InstantAppFragment()).commitNow();
        }
    }

    @Test
    public void pickingSpanishStartsItsDemoLessonQuiz() {
        Host host = start(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
        RecyclerView grid = host.findViewById(R.id.rvLanguages);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);   // en, es, fr under the two headers
        assertEquals("English", nameAt(grid, 1));               // the system language first, chosen
        assertEquals(false, host.isFinishing());                 // an instant-app user has no account
        assertEquals(null, shadowOf(host).peekNextStartedActivity());

        itemNamed(grid, "español").performClick();
        settle();
        click(host, R.id.btnNext);

        Intent next = shadowOf(host).peekNextStartedActivity();
        // The started intent must carry exactly this lesson id under LessonIdKey; follow then
        // opens the quiz from it.
        assertEquals(974707, next.getIntExtra("LessonIdKey", 0));
        Activity quiz = follow(host);
        waitFor(() -> "1 / 4".equals(text(quiz, R.id.tvFlashcardsCount)));
        View close = quiz.findViewById(R.id.btClose);   // the tutorial page a new user sees first
        // The tutorial page may or may not be shown, so its close button is clicked only when
        // present.
        if (close != null) {
            close.performClick();
            settle();
        }
        // Which card comes first is not fixed, so the expected answer is looked up in the map by
        // whatever question is on screen.
        String question = text(quiz, R.id.tvFlashcard);
        click(quiz, R.id.btnShowAnswer);
        assertEquals(java.util.Map.of("你好", "hola", "谢谢", "gracias", "水", "agua", "茶", "té").get(question),
                text(quiz, R.id.tvFlashcard));
    }

    private static String nameAt(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // is only called after the wait for the grid.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvLanguageName)).getText().toString();
    }

    /**
     * Only attached child views are searched, not the whole adapter; a language not laid out
     * counts as missing and ends in the AssertionError.
     */
    private static View itemNamed(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tvLanguageName);
            if (tv != null && name.contentEquals(tv.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError("no language " + name);
    }
}
