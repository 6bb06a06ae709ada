/*
 * Drives the lesson page through Robolectric against the test backend's store inherited from
 * AppTestCase. lessonInCourse logs in, waits for the profile to load, and then seeds a lesson of
 * two cards linked to a course. open starts LessonTabActivity for that lesson and waits until the
 * lesson's name is shown. Each test then acts on the page and checks either the intent it starts
 * or the store after the activity finishes.
 */
package pl.milerio.view.lesson.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;

public class LessonPageJobsTest extends AppTestCase {

    /**
     * This is the store's own lesson object, which is read again after an action; the rename check
     * relies on the backend changing this very object.
     */
    private Store.Lesson lesson;

    /** A user's course "Chinese" holding their lesson "Food" of two flashcards. */
    private void lessonInCourse() throws Exception {
        logIn("ala", "secret12");
        new app.loaders.ProfileLoader(null).load();     // as My courses does before any lesson is opened
        // The profile loads asynchronously, so waiting until settings hold it keeps the later
        // steps from racing the load.
        waitFor(() -> settings().getUserProfile() != null);
        Store store = backend.store();
        Store.User user = store.user("ala");
        lesson = store.newLesson(user.id, "Food", false, "zh", "en");
        store.newCard(lesson, "mi fan", "rice");
        store.newCard(lesson, "cha", "tea");
        // Adding the lesson's id to the folder's list is what links the lesson to the course
        // "Chinese" in the store.
        store.newFolder(user, "Chinese", "folder").lessons.add(lesson.id);
    }

    private LessonTabActivity open(boolean newlyCreated) {
        // The lesson id is narrowed to int for the intent; newlyCreated decides whether leaving
        // the page asks for a name.
        LessonTabActivity page = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) lesson.id, "Food",
                "Chinese", false, newlyCreated, RuntimeEnvironment.getApplication()));
        // The view may not exist until the layout is inflated, hence the null check before its
        // text is read.
        waitFor(() -> page.findViewById(R.id.tvLessonName) != null && "Food".equals(text(page, R.id.tvLessonName)));
        return page;
    }

    /** J29: the lesson page shows the lesson's details, counts its flashcards on the second tab and studies its new cards. */
    @Test
    public void lessonPageShowsDetailsAndFlashcardsTabs() throws Exception {
        lessonInCourse();
        LessonTabActivity page = open(false);

        assertEquals("Chinese", text(page, R.id.tvCourseName));
        TabLayout tabs = page.findViewById(R.id.tlLesson);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Learning", tabs.getTabAt(0).getText().toString());
        // The two seeded cards give the count 2 in the tab label.
        assertEquals("Flashcards (2)", tabs.getTabAt(1).getText().toString());

        // The study button sits inside the row for new cards; the test reads the next started
        // intent instead of following it.
        page.findViewById(R.id.categoryNew).findViewById(R.id.cardStudy).performClick();
        android.content.Intent quiz = shadowOf(page).getNextStartedActivity();
        assertEquals(pl.milerio.view.flashcards.quiz.QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals((int) lesson.id, quiz.getIntExtra("LessonIdKey", -1));
        assertEquals(pl.milerio.view.flashcards.quiz.QuizActivity.LaunchSource.NEW_FLASHCARDS.toString(), quiz.getStringExtra("LaunchSourceKey"));
    }

    /** J29: leaving a newly created lesson asks for its name and renames it. */
    @Test
    public void newLessonIsNamedOnLeaving() throws Exception {
        lessonInCourse();
        LessonTabActivity page = open(true);

        // For a page opened with newlyCreated true, going back brings up the naming dialog; settle
        // lets the fragment transactions commit before the dialog is looked up.
        page.onBackPressed();
        settle();
        LessonTabFragment tab = (LessonTabFragment) page.getSupportFragmentManager().findFragmentByTag("LessonTabFragment");
        // The dialog belongs to the tab fragment's child manager, not to the activity's, so it is
        // looked up there.
        DialogFragment naming = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("NamingLessonDialogFragment");
        ((EditText) naming.getDialog().findViewById(R.id.etLessonName)).setText("Breakfast");
        naming.getDialog().findViewById(R.id.btnYes).performClick();
        // Waiting for the page to finish comes before the store is read for the new name.
        waitFor(page::isFinishing);

        assertEquals("Breakfast", lesson.name);
    }

    /** J29: the owner deletes the lesson from its page after confirming. */
    @Test
    public void lessonDeletedFromItsPage() throws Exception {
        lessonInCourse();
        LessonTabActivity page = open(false);

        // Deleting asks for confirmation first, and the positive button of the latest dialog gives
        // it.
        shadowOf(page).clickMenuItem(R.id.action_delete);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);

        assertFalse(backend.store().lessons.containsKey(lesson.id));
    }
}
