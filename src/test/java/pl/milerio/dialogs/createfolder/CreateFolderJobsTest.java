/*
 * Creates courses through the main screen's add menu and its create dialog. It checks the toast,
 * the order of the course cards, each card's counts and what the backend store holds. A second
 * test shows that an empty name is refused and the dialog stays open.
 */
package pl.milerio.dialogs.createfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

/** J17: creating a course from the main screen's add button. */
public class CreateFolderJobsTest extends CourseTestCase {

    @Test
    public void createTwoCoursesFromTheAddButton() {
        MainActivity a = openMyCourses();
        // Two names are created one after another, so both the list order and the store order can
        // be checked against creation order.
        for (String name : new String[]{"Verbs", "Food"}) {
            Dialog d = openCreateDialog(a);
            ((EditText) d.findViewById(R.id.etFolderName)).setText(name);
            d.findViewById(R.id.btnOk).performClick();
            // The fragment disappears from the manager once the dialog is dismissed.
            waitFor(() -> dialog(a) == null);
            assertEquals(a.getString(R.string.main_course_created_toast), ShadowToast.getTextOfLatestToast());
        }
        // The list refreshes on its own schedule, so the test waits for both cards before
        // comparing their order.
        waitFor(() -> courseNames(a).size() == 2);
        assertEquals(Arrays.asList("Verbs", "Food"), courseNames(a));
        List<String> stored = new ArrayList<>();
        for (Store.Folder f : backend.store().foldersOf(backend.store().user("anna"))) {
            stored.add(f.name + ":" + f.type);
            // A fresh course shows no learned and no total cards on its card.
            assertEquals("0/0", text(row(a, f.id), R.id.tvCount));   // its counts on its card
        }
        // Courses made from the add button are stored with the type "folder".
        assertEquals(Arrays.asList("Verbs:folder", "Food:folder"), stored);
    }

    @Test
    public void anEmptyNameIsRefused() {
        MainActivity a = openMyCourses();
        Dialog d = openCreateDialog(a);
        // The OK button is pressed without any name typed.
        d.findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals(a.getString(R.string.create_folder_err_msg), ShadowToast.getTextOfLatestToast());
        // After a refused name, the dialog remains open and its button remains usable, and nothing
        // has been written to the store.
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.btnOk).isEnabled());
        assertTrue(backend.store().folders.isEmpty());
    }

    private static Dialog openCreateDialog(MainActivity a) {
        click(a, R.id.fabAdd);
        touch(a, a.findViewById(R.id.fabAddCourse));   // by finger: fails while the overlay covers the menu
        return dialog(a).getDialog();
    }

    /**
     * This returns null once the dialog has been dismissed, which the wait after each creation
     * relies on.
     */
    private static DialogFragment dialog(MainActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CreateFolderDialog");
    }
}
