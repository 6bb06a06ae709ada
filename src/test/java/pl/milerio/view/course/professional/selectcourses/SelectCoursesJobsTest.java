/*
 * Covers choosing included courses as lifetime premium, for an account seeded by StoreSupport with
 * two courses to choose. The first test goes from the My courses banner to SelectCoursesActivity,
 * ticks the course row's checkbox and confirms, then reads the backend's selectedPackages. The
 * second starts the choice screen with no choice left and checks that confirming is refused on the
 * phone, leaving the stored set as it was.
 */
package pl.milerio.view.course.professional.selectcourses;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ui.items.CourseItem;
import app.ui.items.ProfessionalItem;
import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.main.MainActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class SelectCoursesJobsTest extends AppTestCase {
    /** J43: lifetime premium with two courses to choose: the banner on My courses opens the choice; the chosen course is stored. */
    @Test
    public void includedCourseIsChosenFromMyCoursesBanner() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", true);
        StoreSupport.loadAccount();
        Activity main = start(MainActivity.class, new MainActivity.MainActivityIntent(false, RuntimeEnvironment.getApplication()));
        // The bar appears only after the premium data has loaded, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.llSelectCourses).getVisibility() == View.VISIBLE);
        assertEquals("Select 2 more courses", text(main, R.id.tvCourseToSelectCount));

        click(main, R.id.btnSelectCourse);
        Activity select = follow(main);
        RecyclerView list = select.findViewById(R.id.rvCourses);
        SelectCoursesAdapter adapter = (SelectCoursesAdapter) list.getAdapter();
        waitFor(() -> adapter.getItems().stream().anyMatch(i -> i instanceof CourseItem));
        // settle lets the list lay out, so the view holder for the course row exists before its
        // checkbox is clicked.
        settle();
        // The choice screen phrases the same two as an upper bound.
        assertEquals("Select up to 2 courses", text(select, R.id.tvCourseToSelectCount));
        List<ProfessionalItem> rows = adapter.getItems();
        // Keeps the position of the last CourseItem among the header and course rows.
        int course = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof CourseItem) course = i;
        }
        assertEquals("Chinese for beginners", ((CourseItem) rows.get(course)).getModel().getName());

        ((CheckBox) list.findViewHolderForAdapterPosition(course).itemView.findViewById(R.id.cbCurseSelect)).performClick();
        click(select, R.id.btnConfirmCourses);
        // Confirming closes the screen; the store is read only after that.
        waitFor(select::isFinishing);
        Store store = backend.store();
        synchronized (store) {
            assertEquals(Set.of(501L), store.user("ann").selectedPackages);
        }
    }

    /** The limit is checked on the phone: with no course left to choose, a chosen course is refused and nothing is sent. */
    @Test
    public void choosingBeyondTheLimitIsRefused() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", true);
        Store store = backend.store();
        synchronized (store) {
            // One course to choose, already taken by 502, leaves nothing to choose.
            store.user("ann").coursesToSelect = 1;
            store.user("ann").selectedPackages.add(502L);
        }
        StoreSupport.loadAccount();
        Activity select = start(SelectCoursesActivity.class, new SelectCoursesActivity.SelectCoursesIntentBuilder(RuntimeEnvironment.getApplication()));
        RecyclerView list = select.findViewById(R.id.rvCourses);
        SelectCoursesAdapter adapter = (SelectCoursesAdapter) list.getAdapter();
        waitFor(() -> adapter.getItems().stream().anyMatch(i -> i instanceof CourseItem));
        settle();
        // Finds the position of the first CourseItem row in the adapter.
        int course = adapter.getItems().indexOf(adapter.getItems().stream().filter(i -> i instanceof CourseItem).findFirst().get());
        ((CheckBox) list.findViewHolderForAdapterPosition(course).itemView.findViewById(R.id.cbCurseSelect)).performClick();
        click(select, R.id.btnConfirmCourses);

        // The refusal toast is the quantity string for zero courses left.
        assertEquals(select.getResources().getQuantityString(R.plurals.select_courses_selected_limit_exceded, 0, 0),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(select.isFinishing());
        synchronized (store) {
            // Only 502 remains selected, so the refused choice never reached the backend.
            assertEquals(Set.of(502L), store.user("ann").selectedPackages);
        }
    }
}
