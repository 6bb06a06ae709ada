/*
 * Drives the dialogs that add a lesson to a course and remove it from one, each shown on a bare
 * host activity. The lesson belongs to a second user while the first user is logged in. After
 * picking a spinner entry and pressing the dialog's button, each test checks the courses' lesson
 * lists directly in the backend store.
 */
package pl.milerio.dialogs.assignLesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.unassignLesson.UnassignLessonFromFolderDialogFragment;
import testsupport.AppTestCase;

/**
 * Each test must call publicLessonOfAnotherUser() first, since that call logs in and fills both
 * fields.
 */
public class LessonFolderJobsTest extends AppTestCase {

    /**
     * The logged-in user who owns the courses.
     */
    private Store.User ala;
    /**
     * The second user's lesson that the dialogs move between courses.
     */
    private Store.Lesson lesson;

    /** Bob's public lesson "Colours"; Ala is logged in. */
    private void publicLessonOfAnotherUser() throws Exception {
        logIn("ala", "secret12");
        Store store = backend.store();
        ala = store.user("ala");
        Store.User bob = store.newUser("bob", "bob@mail.test", "secret12", false);
        lesson = store.newLesson(bob.id, "Colours", false, "zh", "en");
        store.newCard(lesson, "hong", "red");
    }

    /** A screen showing the dialog the way the lesson search and the user's lessons show it. */
    private static AppCompatActivity show(DialogFragment dialog) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        dialog.show(host.get().getSupportFragmentManager(), "FolderSelectDialogFragment");
        // Settling lets the dialog's first loading work run before the caller inspects its views.
        settle();
        return host.get();
    }

    private static Spinner spinner(DialogFragment dialog) {
        return dialog.getDialog().findViewById(R.id.spinnerFolders);
    }

    /** J31: a found lesson goes into the course the user picks. */
    @Test
    public void addFoundLessonToChosenCourse() throws Exception {
        publicLessonOfAnotherUser();
        backend.store().newFolder(ala, "Chinese", "folder");
        Store.Folder japanese = backend.store().newFolder(ala, "Japanese", "folder");
        AssignLessonToFolderDialogFragment dialog = AssignLessonToFolderDialogFragment.newInstance((int) lesson.id);
        show(dialog);
        // The assign spinner holds one entry more than the user's courses. Two courses therefore
        // give a count of 3, and index 2 is the second course created, Japanese.
        waitFor(() -> spinner(dialog).getCount() == 3);

        spinner(dialog).setSelection(2);
        settle();
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        waitFor(() -> dialog.getDialog() == null);

        // Comparing to a one-element list also proves the lesson was added exactly once.
        assertEquals(Arrays.asList(lesson.id), japanese.lessons);
    }

    /** J31: with no course yet, saving asks for a course name, creates the course and puts the lesson in it. */
    @Test
    public void addLessonIntoNewCourseWhenThereIsNone() throws Exception {
        publicLessonOfAnotherUser();
        AssignLessonToFolderDialogFragment dialog = AssignLessonToFolderDialogFragment.newInstance((int) lesson.id);
        AppCompatActivity host = show(dialog);
        // A count of 1 means the spinner shows no courses. The test also waits for it to be
        // visible before pressing save.
        waitFor(() -> spinner(dialog).getCount() == 1 && spinner(dialog).isShown());

        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        settle();
        // With no course to pick, save opens a name dialog on the host's fragment manager under
        // this tag.
        DialogFragment name = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("NEW_FOLDER_NAME_DIALOG");
        ((EditText) name.getDialog().findViewById(R.id.etText)).setText("Colours course");
        ((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the name closes the assign dialog as well, once the course is created and the
        // lesson is assigned.
        waitFor(() -> dialog.getDialog() == null);

        // Ala had no courses before this test, so the new course is her first and only one.
        Store.Folder created = backend.store().foldersOf(ala).get(0);
        assertEquals("Colours course", created.name);
        assertEquals(Arrays.asList(lesson.id), created.lessons);
    }

    /** J31: a lesson in two courses is removed from the one chosen and stays in the other. */
    @Test
    public void removeLessonFromChosenCourse() throws Exception {
        publicLessonOfAnotherUser();
        Store.Folder chinese = backend.store().newFolder(ala, "Chinese", "folder");
        Store.Folder colours = backend.store().newFolder(ala, "Colours", "folder");
        chinese.lessons.add(lesson.id);
        colours.lessons.add(lesson.id);
        // The unassign dialog gets its courses as models rather than loading them, and each model
        // carries only an id and a name.
        UnassignLessonFromFolderDialogFragment dialog = UnassignLessonFromFolderDialogFragment.newInstance((int) lesson.id,
                new java.util.ArrayList<>(Arrays.asList(model(chinese), model(colours))));
        show(dialog);

        // This spinner has no extra entry, so index 1 is the second course passed in, Colours.
        spinner(dialog).setSelection(1);
        settle();
        dialog.getDialog().findViewById(R.id.btnDelete).performClick();
        waitFor(() -> dialog.getDialog() == null);

        assertTrue(chinese.lessons.contains(lesson.id));
        assertFalse(colours.lessons.contains(lesson.id));
    }

    /**
     * Builds the minimal model the unassign dialog needs; the store's long id is narrowed to int.
     */
    private static FolderModel model(Store.Folder f) {
        FolderModel m = new FolderModel();
        m.setId((int) f.id);
        m.setName(f.name);
        return m;
    }
}
