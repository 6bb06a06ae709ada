/*
 * Seeds courses and progress straight into the backend's Store, opens My courses, and reads the
 * list back from MyCoursesListAdapter. One test checks how pinned and unpinned courses are ordered
 * under each sort the filter spinner offers, and how the search box filters them. The other sets
 * the app's remote-config override and the user's premium fields, then checks which card rows,
 * banner, gift item and course-choice bar appear. Store fields are written while holding the
 * store's monitor, and screens open only after seeding so their first load sees it; the @After
 * hook switches the override off and resets RemoteConfigManager.
 */
package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.FreeLessonSwipeView;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

/** The rules My courses rests on: how the list is sorted and filtered, which banners it shows. */
public class MyCoursesListRulesTest extends CourseTestCase {

    @Test
    public void pinnedFirstThenTheChosenSortAndTheSearch() {
        Store store = backend.store();
        long now = store.now();
        // Zebras is given two extra arguments, Birds one, Ants and Colors none; learnt below only
        // touches what store.cardsOf returns for each course.
        Store.Folder zebras = course("Zebras", "a", "b");
        Store.Folder birds = course("Birds", "c");
        Store.Folder ants = course("Ants");
        Store.Folder colors = course("Colors");
        // The seeding is done while holding the store's lock, the same monitor the other Store
        // reads and writes in these tests take.
        synchronized (store) {
            colors.pin = true;
            // Updated stamps three, two and one day back match the Zebras, Ants, Birds order that
            // the last-modified sort is expected to give below.
            zebras.updated = now - 3 * Store.DAY;
            ants.updated = now - 2 * Store.DAY;
            birds.updated = now - Store.DAY;
            // Zebras falls due two days ahead and Birds a day ago, so only Birds is due today;
            // Ants and Colors get no progress at all.
            learnt(zebras, now + 2 * Store.DAY);
            learnt(birds, now - Store.DAY);   // due again today
        }
        MainActivity a = openMyCourses();
        assertEquals(Arrays.asList("Colors", "Zebras", "Birds", "Ants"), courseNames(a));   // most in learning first

        // Clicking the filter menu item brings up the panel holding spinnerSort, so the spinner is
        // looked up only after this click.
        shadowOf(a).clickMenuItem(R.id.action_filter);
        Spinner sort = a.findViewById(R.id.spinnerSort);
        // By name, Colors stays first because it is pinned, and the rest follow alphabetically.
        sortBy(a, sort, R.string.filter_sort_type_name, Arrays.asList("Colors", "Ants", "Birds", "Zebras"));
        sortBy(a, sort, R.string.filter_sort_type_last_modified, Arrays.asList("Colors", "Zebras", "Ants", "Birds"));
        // For today puts Birds, the only course already due, ahead of Zebras, which is due later,
        // and Ants, which has no progress; pinned Colors still leads.
        sortBy(a, sort, R.string.filter_sort_type_for_today, Arrays.asList("Colors", "Birds", "Zebras", "Ants"));

        ((SearchView) a.findViewById(R.id.etSearch)).setQuery("ir", false);
        // The list is rebuilt after the query changes, so the check is repeated until it holds.
        waitFor(() -> courseNames(a).equals(Collections.singletonList("Birds")));
        ((SearchView) a.findViewById(R.id.etSearch)).setQuery("", false);
        // Clearing the query brings back all four courses.
        waitFor(() -> courseNames(a).size() == 4);
    }

    @Test
    public void whichBannersShow() throws Exception {
        course("Verbs", "吃");
        remoteConfig(true, "2");   // the rate card, and the free-lesson banner for lead magnet mode 2
        MainActivity a = openMyCourses();
        // An unpaid user with the rate card on sees the premium, special and shared cards above
        // the one real course, in that order.
        assertEquals(Arrays.asList(PremiumFolderModel.class, SpecialFolderModel.class, SharedFolderModel.class, FolderModel.class), rowKinds(a));
        // Lead magnet mode 2 puts a FreeLessonSwipeView into the banner frame.
        assertTrue(((ViewGroup) a.findViewById(R.id.flBanner)).getChildAt(0) instanceof FreeLessonSwipeView);
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_gift).isVisible());
        // The course-choice bar stays hidden for an unpaid user.
        assertEquals(View.GONE, a.findViewById(R.id.llSelectCourses).getVisibility());

        networkIdle();   // the first screen's own premium update has landed
        Store store = backend.store();
        // Anna becomes a paying user, valid for thirty more days, with two courses to choose; the
        // second screen must pick this up.
        synchronized (store) {
            Store.User anna = store.user("anna");
            anna.paid = true;
            anna.validTo = new Date(store.now() + 30 * Store.DAY);
            anna.coursesToSelect = 2;
        }
        keepPremium();
        remoteConfig(false, "1");  // no rate card; the gift in the menu for lead magnet mode 1
        MainActivity b = openMyCourses();
        assertEquals(Arrays.asList(SpecialFolderModel.class, FolderModel.class), rowKinds(b));   // premium: no promo card
        assertEquals(0, ((ViewGroup) b.findViewById(R.id.flBanner)).getChildCount());
        assertTrue(((Toolbar) b.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_gift).isVisible());
        assertEquals(View.VISIBLE, b.findViewById(R.id.llSelectCourses).getVisibility());
        // The count shown comes from coursesToSelect, set to 2 above.
        assertEquals("Select 2 more courses", text(b, R.id.tvCourseToSelectCount));
    }

    @After
    public void dropTheOverride() {
        // The shared instance outlives the test: it must not carry the override into the next one.
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is already off when RemoteConfigManager is
        // reset on the next line.
        AppPreferences.getPreferences(c).edit().putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), false).commit();
        RemoteConfigManager.reset();
    }

    /** The app's own remote-config override (its developer screen's settings), applied at once. */
    private static void remoteConfig(boolean rateBanner, String leadMagnetMode) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // The other three slots are pinned to "0", so only the rate card and the lead magnet mode
        // differ between calls; commit returns after the write, before the reset below.
        AppPreferences.getPreferences(c).edit()
                .putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), true)
                .putBoolean(c.getString(R.string.pref_remote_config_rate_banner_enabled), rateBanner)
                .putString(c.getString(R.string.pref_remote_config_rate_banner_slot), "0")
                .putString(c.getString(R.string.pref_remote_config_lead_magnet_mode), leadMagnetMode)
                .putString(c.getString(R.string.pref_remote_config_quiz_default_mode), "0")
                .putString(c.getString(R.string.pref_remote_config_premium_tab_icon), "0")
                .commit();
        RemoteConfigManager.reset();
    }

    /** The kinds of the list's rows: FolderModel for a course, a marker class for a card. */
    private static List<Class<?>> rowKinds(MainActivity a) {
        List<Class<?>> kinds = new ArrayList<>();
        // The adapter's items hold both the courses and the card rows, so the runtime class is
        // what tells them apart.
        for (FolderModel f : ((MyCoursesListAdapter) courseList(a).getAdapter()).getItems()) {
            kinds.add(f.getClass());
        }
        return kinds;
    }

    /** Every card of the course answered once, due again at the given time. */
    private void learnt(Store.Folder f, long next) {
        Store store = backend.store();
        for (Store.Card c : store.cardsOf(f)) {
            // Progress is kept per user and is seeded here for "anna"; callers hold the store's
            // lock around this.
            Store.Progress p = store.progressOrNew(store.user("anna"), c);
            p.count = 1;
            p.interval = 1;
            // Start and last answer sit two days before the due time: for Birds, due a day ago,
            // that is three days back.
            p.start = p.last = next - 2 * Store.DAY;
            p.next = next;
        }
    }

    private static void sortBy(MainActivity a, Spinner sort, int label, List<String> expected) {
        // Selects the entry whose text equals the label's string; with no match nothing is
        // selected, and the list never reaches the expected order.
        for (int i = 0; i < sort.getCount(); i++) {
            if (sort.getItemAtPosition(i).equals(a.getString(label))) {
                sort.setSelection(i);
            }
        }
        waitFor(() -> courseNames(a).equals(expected));
    }
}
