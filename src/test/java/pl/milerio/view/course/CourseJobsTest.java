package pl.milerio.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.main.MainActivity;

/** J18: a course's page, opened from its card on My courses. */
public class CourseJobsTest extends CourseTestCase {

    @Test
    public void openACoursePageAndRenameTheCourse() {
        Store.Folder verbs = course("Verbs", "吃", "喝");
        CourseTabActivity c = openCoursePage(verbs);

        assertEquals("Verbs", text(c, R.id.tvName));
        TabLayout tabs = c.findViewById(R.id.tlCourse);
        assertEquals(c.getString(R.string.course_tab_learning), tabs.getTabAt(0).getText().toString());
        assertEquals("1 lesson", tabs.getTabAt(1).getText().toString());

        shadowOf(c).clickMenuItem(R.id.action_change_name);
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.etText);
        assertEquals("Verbs", name.getText().toString());
        name.setText("Chinese verbs");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Chinese verbs".equals(verbs.name));
        waitFor(() -> text(c, R.id.tvName).equals("Chinese verbs"));
    }

    @Test
    public void resetClearsProgressAndDeleteClosesThePage() {
        Store.Folder verbs = course("Verbs", "吃");
        Store store = backend.store();
        synchronized (store) {
            store.progressOrNew(store.user("anna"), store.cardsOf(verbs).get(0)).count = 3;
        }
        CourseTabActivity c = openCoursePage(verbs);

        shadowOf(c).clickMenuItem(R.id.action_reset);
        confirm();
        waitFor(() -> store.progress.isEmpty());
        waitFor(() -> c.getString(R.string.course_details_reset_done_message).equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(c).clickMenuItem(R.id.action_delete);
        confirm();
        waitFor(c::isFinishing);
        assertFalse(store.folders.containsKey(verbs.id));
    }

    /** Opens the course page from the course's card on My courses. */
    private CourseTabActivity openCoursePage(Store.Folder folder) {
        MainActivity a = openMyCourses();
        click(row(a, folder.id), R.id.viewDetails);
        CourseTabActivity c = (CourseTabActivity) follow(a);
        waitFor(() -> ((TabLayout) c.findViewById(R.id.tlCourse)).getTabAt(1).getText().toString().matches("\\d+ lessons?"));
        return c;
    }

    private static void confirm() {
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
