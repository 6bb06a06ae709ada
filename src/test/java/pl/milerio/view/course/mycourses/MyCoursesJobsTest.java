/*
 * Covers the My courses list: rows with their counts, pinning, hiding and restoring, and deleting
 * with undo. Each test seeds folders into the Store, opens the main screen and acts on rows by
 * folder id. swipeOpen() opens a row's swipe layout before the pin, hide or delete button is
 * clicked. Results are checked both in the Store and in the list, waiting wherever the app works
 * on other threads.
 */
package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

/** J16: the My courses tab of the main screen. */
public class MyCoursesJobsTest extends CourseTestCase {

    @Test
    public void listsCoursesWithCountsAndPinnedGoesFirst() throws Exception {
        Store.Folder animals = course("Animals");
        Store.Folder verbs = course("Verbs", "吃", "喝", "走");
        MainActivity a = openMyCourses();

        assertEquals(Arrays.asList("Animals", "Verbs"), courseNames(a));
        // Animals has no lesson, so its count is 0/0. Verbs' three cards give 3 remaining and 0/3.
        assertEquals("0/0", text(row(a, animals.id), R.id.tvCount));
        assertEquals("3", text(row(a, verbs.id), R.id.tvFlashcardsRemaining));
        assertEquals("0/3", text(row(a, verbs.id), R.id.tvCount));

        swipeOpen(a, verbs.id);
        click(row(a, verbs.id), R.id.ibPin);
        // Waits for the Store to record the pin, then for the list to move Verbs to the top.
        waitFor(() -> verbs.pin);
        waitFor(() -> courseNames(a).get(0).equals("Verbs"));
        assertEquals(Arrays.asList("Verbs", "Animals"), courseNames(a));

        click(row(a, verbs.id), R.id.clAction);   // study: the learning plan of its new cards
        android.content.Intent study = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(pl.milerio.view.learningplan.LearningPlanActivity.class.getName(), study.getComponent().getClassName());
    }

    @Test
    public void hideACourseAndRestoreIt() {
        Store.Folder verbs = course("Verbs", "吃");
        MainActivity a = openMyCourses();

        swipeOpen(a, verbs.id);
        click(row(a, verbs.id), R.id.ibHide);
        // Hiding removes the only course from the list and shows a snackbar, all checked in one
        // wait.
        waitFor(() -> verbs.hidden && courseNames(a).isEmpty() && a.findViewById(R.id.snackbar_text) != null);
        assertEquals(a.getString(R.string.my_course_hidden), text(a, R.id.snackbar_text));

        row(a, -1).performClick();   // the "show hidden courses" row
        waitFor(() -> courseNames(a).equals(Collections.singletonList("Verbs")));   // the list's filter runs on its own thread
        // While hidden courses are shown, a hidden course's action reads restore instead of learn.
        assertEquals(a.getString(R.string.my_courses_restore), text(row(a, verbs.id), R.id.tvAction));

        // Pressing that action restores the course, and its label returns to the learn text.
        click(row(a, verbs.id), R.id.clAction);
        waitFor(() -> !verbs.hidden);
        waitFor(() -> !courseNames(a).isEmpty());
        assertEquals(a.getString(R.string.my_courses_list_learn_button), text(row(a, verbs.id), R.id.tvAction));
    }

    @Test
    public void deleteWaitsOutItsSnackbarAndCanBeUndone() {
        Store.Folder animals = course("Animals");
        Store.Folder verbs = course("Verbs");
        MainActivity a = openMyCourses();
        // The delete's 2.2 s wait runs on a clock the test moves, so a slow machine cannot let it pass early.
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            swipeOpen(a, animals.id);
            click(row(a, animals.id), R.id.ibDelete);
            // The deleted row leaves the list at once, while the snackbar offers undo.
            assertEquals(Collections.singletonList("Verbs"), courseNames(a));
            assertEquals(a.getString(R.string.my_course_deleted), text(a, R.id.snackbar_text));
            click(a, R.id.snackbar_action);   // undo
            // Undo puts the row back, so both names are listed again.
            waitFor(() -> courseNames(a).size() == 2);

            swipeOpen(a, verbs.id);
            click(row(a, verbs.id), R.id.ibDelete);
            // Moving the test clock on by 2200 ms uses up the wait, so the Verbs delete goes ahead
            // without real time passing.
            clock.advanceTimeBy(2200, java.util.concurrent.TimeUnit.MILLISECONDS);
        } finally {
            // Reset in finally, so the real computation scheduler returns even if an assertion
            // above fails.
            io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // Only Verbs is removed; Animals, whose delete was undone, stays in the Store.
        waitFor(() -> !backend.store().folders.containsKey(verbs.id));
        assertTrue(backend.store().folders.containsKey(animals.id));
        waitFor(() -> courseNames(a).equals(Collections.singletonList("Animals")));
    }

    /**
     * Opens the row's swipe layout so its pin, hide and delete buttons can be clicked.
     */
    private static void swipeOpen(MainActivity a, long id) {
        ((SwipeRevealLayout) row(a, id).findViewById(R.id.swipe)).open(false);
    }
}
