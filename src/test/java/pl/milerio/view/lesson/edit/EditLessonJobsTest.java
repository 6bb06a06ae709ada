/*
 * Exercises the lesson edit screen, reached through the lesson page's Edit action, against the
 * test backend's store. lessonInCourse seeds a user whose paid flag comes from its argument, with
 * a validity thirty days ahead. It then loads the profile and creates a one-card lesson in
 * "Chinese" next to an empty "Japanese". openEditor waits until the course spinner holds one entry
 * more than the number of courses, so the course list is in before any field is changed. Each test
 * saves or deletes the lesson and then checks the store's lesson and folders.
 */
package pl.milerio.view.lesson.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.lesson.details.LessonTabActivity;
import testsupport.AppTestCase;

public class EditLessonJobsTest extends AppTestCase {

    private Store.Lesson lesson;
    /**
     * These are kept so that the tests can check the lesson's folder membership after a save.
     */
    private Store.Folder chinese, japanese;

    /** A user's lesson "Food" in their course "Chinese", next to an empty course "Japanese"; the app knows the premium state. */
    private void lessonInCourse(boolean paid) throws Exception {
        logIn("ala", "secret12");
        Store store = backend.store();
        Store.User user = store.user("ala");
        user.paid = paid;
        // The product of 30 and Store.DAY gives thirty days past now in milliseconds; the 30L
        // keeps it in long arithmetic.
        user.validTo = new Date(System.currentTimeMillis() + 30L * Store.DAY);
        keepPremium();
        new app.loaders.ProfileLoader(null).load();
        waitFor(() -> settings().getUserProfile() != null);
        lesson = store.newLesson(user.id, "Food", false, "zh", "en");
        store.newCard(lesson, "cha", "tea");
        chinese = store.newFolder(user, "Chinese", "folder");
        chinese.lessons.add(lesson.id);
        japanese = store.newFolder(user, "Japanese", "folder");
    }

    /** The edit screen as the lesson page's Edit action opens it, once its list of the user's courses is in. */
    private EditLessonActivity openEditor(int courses) {
        LessonTabActivity page = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) lesson.id, "Food",
                "Chinese", false, false, RuntimeEnvironment.getApplication()));
        waitFor(() -> page.findViewById(R.id.tvLessonName) != null && "Food".equals(text(page, R.id.tvLessonName)));
        shadowOf(page).clickMenuItem(R.id.action_edit);
        EditLessonActivity editor = (EditLessonActivity) follow(page);
        // Example: openEditor(2) waits for 3 spinner entries, the two courses and one more entry.
        waitFor(() -> ((Spinner) editor.findViewById(R.id.spinnerCourses)).getCount() == 1 + courses);
        return editor;
    }

    /**
     * Sends a down and then a cancel at the same instant and point, which is a touch with no
     * click; the test sends it just before it changes the spinner selection in code.
     */
    private static void touch(Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }

    /** J30: a premium user renames the lesson, makes it private and moves it to another course. */
    @Test
    public void renameMakePrivateAndMove() throws Exception {
        lessonInCourse(true);
        EditLessonActivity editor = openEditor(2);
        assertEquals("Food", text(editor, R.id.etLessonTitle));

        ((EditText) editor.findViewById(R.id.etLessonTitle)).setText("Meals");
        // Clicking the public switch turns it off, and after the save the store shows this as priv
        // true.
        click(editor, R.id.sLessonPublic);
        touch(editor);
        ((Spinner) editor.findViewById(R.id.spinnerCourses)).setSelection(2);
        settle();
        click(editor, R.id.btnSave);
        waitFor(editor::isFinishing);

        assertEquals("Meals", lesson.name);
        assertTrue(lesson.priv);
        assertTrue(japanese.lessons.contains(lesson.id));
    }

    /** J30: with three courses, renaming a lesson of the second one leaves it in that course alone. */
    @Test
    public void renameKeepsTheLessonInItsOwnCourse() throws Exception {
        lessonInCourse(true);
        // All three changes are made while the store's lock is held, so nothing that locks the
        // store sees the lesson in no course or in both.
        synchronized (backend.store()) {
            backend.store().newFolder(backend.store().user("ala"), "Korean", "folder");
            chinese.lessons.remove(lesson.id);
            japanese.lessons.add(lesson.id);
        }
        EditLessonActivity editor = openEditor(3);
        // Before anything changes, the editor must preselect the lesson's current course out of
        // the three.
        assertEquals("Japanese", ((pl.milerio.connection.model.FolderModel) ((Spinner) editor.findViewById(R.id.spinnerCourses)).getSelectedItem()).getName());

        ((EditText) editor.findViewById(R.id.etLessonTitle)).setText("Meals");
        click(editor, R.id.btnSave);
        waitFor(editor::isFinishing);
        // The extra settle lets any follow-up work end before the folders are checked, so a re-add
        // to "Chinese" would still be caught.
        settle();

        assertEquals("Meals", lesson.name);
        assertFalse(chinese.lessons.contains(lesson.id));
        assertTrue(japanese.lessons.contains(lesson.id));
    }

    /** J30: a private lesson opens as private, and is deleted from its edit screen after confirming. */
    @Test
    public void deleteFromEditScreen() throws Exception {
        lessonInCourse(false);
        // Set on the store object before the editor opens, so the switch should load unchecked, as
        // the next check expects.
        lesson.priv = true;
        EditLessonActivity editor = openEditor(2);
        assertFalse(((androidx.appcompat.widget.SwitchCompat) editor.findViewById(R.id.sLessonPublic)).isChecked());

        shadowOf(editor).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);

        assertFalse(backend.store().lessons.containsKey(lesson.id));
        // The result intent tells the screen that opened the editor that the lesson is gone.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("LESSON_DELETED_KEY", false));
    }
}
