package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

/** The rules My courses rests on: how the list is sorted and filtered, which banners it shows. */
public class MyCoursesListRulesTest extends CourseTestCase {

    @Before
    public void logInAnna() throws Exception {
        logIn("anna", "secret1");
    }

    @Test
    public void pinnedFirstThenTheChosenSortAndTheSearch() {
        Store store = backend.store();
        long now = store.now();
        Store.Folder zebras = course("Zebras", "a", "b");
        Store.Folder birds = course("Birds", "c");
        Store.Folder ants = course("Ants");
        Store.Folder colors = course("Colors");
        synchronized (store) {
            colors.pin = true;
            zebras.updated = now - 3 * Store.DAY;
            ants.updated = now - 2 * Store.DAY;
            birds.updated = now - Store.DAY;
            learnt(zebras, now + 2 * Store.DAY);
            learnt(birds, now - Store.DAY);   // due again today
        }
        MainActivity a = openMyCourses();
        assertEquals(Arrays.asList("Colors", "Zebras", "Birds", "Ants"), courseNames(a));   // most in learning first

        shadowOf(a).clickMenuItem(R.id.action_filter);
        Spinner sort = a.findViewById(R.id.spinnerSort);
        sortBy(a, sort, R.string.filter_sort_type_name, Arrays.asList("Colors", "Ants", "Birds", "Zebras"));
        sortBy(a, sort, R.string.filter_sort_type_last_modified, Arrays.asList("Colors", "Zebras", "Ants", "Birds"));
        sortBy(a, sort, R.string.filter_sort_type_for_today, Arrays.asList("Colors", "Birds", "Zebras", "Ants"));

        ((SearchView) a.findViewById(R.id.etSearch)).setQuery("ir", false);
        waitFor(() -> courseNames(a).equals(Collections.singletonList("Birds")));
        ((SearchView) a.findViewById(R.id.etSearch)).setQuery("", false);
        waitFor(() -> courseNames(a).size() == 4);
    }

    /** Every card of the course answered once, due again at the given time. */
    private void learnt(Store.Folder f, long next) {
        Store store = backend.store();
        for (Store.Card c : store.cardsOf(f)) {
            Store.Progress p = store.progressOrNew(store.user("anna"), c);
            p.count = 1;
            p.interval = 1;
            p.start = p.last = next - 2 * Store.DAY;
            p.next = next;
        }
    }

    private static void sortBy(MainActivity a, Spinner sort, int label, List<String> expected) {
        for (int i = 0; i < sort.getCount(); i++) {
            if (sort.getItemAtPosition(i).equals(a.getString(label))) {
                sort.setSelection(i);
            }
        }
        waitFor(() -> courseNames(a).equals(expected));
    }
}
