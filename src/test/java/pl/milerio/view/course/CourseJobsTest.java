/*
 * Exercises a course page against the test backend's Store: opening it from My courses, checking
 * its tabs and card counts, renaming, hiding and restoring, starting a quiz and the player, then
 * resetting progress and deleting. Data is seeded under the Store's lock. openCoursePage() waits
 * until the lessons tab has loaded. Each UI action is followed by waitFor() on the Store or the
 * views, because the app's work completes asynchronously.
 */
package pl.milerio.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.main.MainActivity;

/** J18: a course's page, opened from its card on My courses. */
public class CourseJobsTest extends CourseTestCase {

    @Test
    public void openACoursePageRenameHideRestoreStudyAndListen() throws Exception {
        Store.Folder verbs = course("Verbs", "吃", "喝", "走", "看", "听");
        Store store = backend.store();
        // The Store is shared with the backend's request threads, so it is changed under its
        // monitor. A count of 1 on the first two cards makes them repeats, which leaves 3 of the 5
        // as new.
        synchronized (store) {   // 吃 and 喝 learned before, due again: 3 new cards and 2 repeats
            store.progressOrNew(store.user("anna"), store.cardsOf(verbs).get(0)).count = 1;
            store.progressOrNew(store.user("anna"), store.cardsOf(verbs).get(1)).count = 1;
        }
        CourseTabActivity c = openCoursePage(verbs);

        assertEquals("Verbs", text(c, R.id.tvName));
        TabLayout tabs = c.findViewById(R.id.tlCourse);
        assertEquals(c.getString(R.string.course_tab_learning), tabs.getTabAt(0).getText().toString());
        // There is one lesson because course() puts all the cards into a single lesson.
        assertEquals("1 lesson", tabs.getTabAt(1).getText().toString());
        View categoryNew = c.findViewById(R.id.categoryNew);
        assertEquals("3", text(categoryNew, R.id.tvFlashcardsRemaining));
        assertEquals("2", text(c.findViewById(R.id.categoryRepeats), R.id.tvFlashcardsRemaining));

        shadowOf(c).clickMenuItem(R.id.action_change_name);
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.etText);
        assertEquals("Verbs", name.getText().toString());
        name.setText("Chinese verbs");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits first for the Store's folder to carry the new name, then separately for the page
        // header to show it.
        waitFor(() -> "Chinese verbs".equals(verbs.name));
        waitFor(() -> text(c, R.id.tvName).equals("Chinese verbs"));

        shadowOf(c).clickMenuItem(R.id.action_hide);
        // The same menu item toggles the state: while the course is hidden its title reads
        // restore, and after a second click it reads hide again.
        waitFor(() -> verbs.hidden && menuTitle(c, R.id.action_hide).equals(c.getString(R.string.course_details_restore)));
        shadowOf(c).clickMenuItem(R.id.action_hide);
        waitFor(() -> !verbs.hidden && menuTitle(c, R.id.action_hide).equals(c.getString(R.string.course_details_hide)));
        assertEquals(c.getString(R.string.course_details_restored_course_msg), ShadowToast.getTextOfLatestToast());
        // Makes My courses fetch its list anew instead of reusing a response from before the hide.
        evictHttpCache();
        assertTrue(courseNames(openMyCourses()).contains("Chinese verbs"));   // listed on My courses again

        AppPreferences.setShowLearningPlan(true);   // the quiz straight away, without its learning plan
        touch(c, categoryNew.findViewById(R.id.tvStudy));   // New's study card: a quiz of its 3 cards
        Activity quiz = follow(c);
        // The counter "1 / 3" shows that the quiz holds New's 3 cards.
        waitFor(() -> "1 / 3".equals(text(quiz, R.id.tvFlashcardsCount)));

        touch(c, categoryNew.findViewById(R.id.ibPlay));   // New's speaker row: the player plays its 3 cards
        Activity player = follow(c);
        waitFor(() -> (text(player, R.id.tvProgress) + " " + text(player, R.id.tvFlashcard)).equals("1/3 走"));
    }

    @Test
    public void resetClearsProgressAndDeleteClosesThePage() {
        Store.Folder verbs = course("Verbs", "吃");
        Store store = backend.store();
        synchronized (store) {
            // A count of 3 gives the reset some progress to clear.
            store.progressOrNew(store.user("anna"), store.cardsOf(verbs).get(0)).count = 3;
        }
        CourseTabActivity c = openCoursePage(verbs);

        shadowOf(c).clickMenuItem(R.id.action_reset);
        confirm();
        // Only one progress entry existed, so an empty map shows the reset reached the Store.
        waitFor(() -> store.progress.isEmpty());
        waitFor(() -> c.getString(R.string.course_details_reset_done_message).equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(c).clickMenuItem(R.id.action_delete);
        confirm();
        // Delete finishes the page; the folder must then be gone from the Store.
        waitFor(c::isFinishing);
        assertFalse(store.folders.containsKey(verbs.id));
    }

    /** Opens the course page from the course's card on My courses. */
    private CourseTabActivity openCoursePage(Store.Folder folder) {
        MainActivity a = openMyCourses();
        click(row(a, folder.id), R.id.viewDetails);
        CourseTabActivity c = (CourseTabActivity) follow(a);
        // The regex accepts both "1 lesson" and "N lessons". Once the label appears, the page's
        // counts are loaded before callers read them.
        waitFor(() -> ((TabLayout) c.findViewById(R.id.tlCourse)).getTabAt(1).getText().toString().matches("\\d+ lessons?"));
        return c;
    }

    private static String menuTitle(Activity a, int id) {
        return shadowOf(a).getOptionsMenu().findItem(id).getTitle().toString();
    }

    /**
     * Settles first so the dialog is showing. It then presses the positive button and settles
     * again, so the work posted by the button runs before the caller checks the result.
     */
    private static void confirm() {
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
