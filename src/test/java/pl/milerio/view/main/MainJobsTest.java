/*
 * Drives MainActivity under Robolectric and checks which of its tabs is on screen. Each test logs
 * a user in and starts the activity from an intent. shownTab then looks up every MainTab fragment
 * inside the MainFragment's child fragment manager and takes the one that is not hidden. The tests
 * cover switching tabs through the bottom navigation, the add button's visibility and its menu,
 * and how the intent's data URI or menu id picks the first tab. Because shownTab fails on a second
 * visible tab, each tab check also proves that only one tab is shown.
 */
package pl.milerio.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.MainTab;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import testsupport.StartTestCase;

/** J15: the main screen, its four tabs, the add button's menu and the tab chosen by the launch. */
public class MainJobsTest extends StartTestCase {

    private static MainActivity openMain(Intent intent) {
        return start(MainActivity.class, intent);
    }

    /**
     * The default launch intent, built with the true flag and the application context;
     * launchChoosesTheTab adds a data URI to it to route the launch.
     */
    private static Intent mainIntent() {
        return new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication());
    }

    /**
     * Precondition: every MainTab fragment must already be added under MainFragment, since a
     * missing one makes f.isHidden() throw. The method returns null only if all tabs are hidden.
     */
    private static MainTab shownTab(MainActivity main) {
        MainTab shown = null;
        for (MainTab tab : MainTab.values()) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)
                    .getChildFragmentManager().findFragmentByTag(tab.getFragmentTag());
            if (!f.isHidden()) {
                // Fails when a second visible tab turns up, so two tabs shown at once cannot pass
                // as either one.
                assertNull("one tab shown", shown);
                shown = tab;
            }
        }
        return shown;
    }

    /** J15: Courses first; tapping a tab shows it (the add button only on Courses and Search); back returns to Courses. */
    @Test
    public void mainScreenSwitchesTabsAndBackReturnsToCourses() throws Exception {
        logIn("ann", "secret1");
        MainActivity main = openMain(mainIntent());

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The bottom navigation must hold exactly four items, one per tab.
        assertEquals(4, navigation.getMenu().size());
        assertEquals(MainTab.COURSES, shownTab(main));
        // On Courses the add button is visible; the next checks show it gone on Profile and back
        // on Search.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabAdd).getVisibility());

        click(main, R.id.action_profile);
        assertEquals(MainTab.PROFILE, shownTab(main));
        assertEquals(View.GONE, main.findViewById(R.id.fabAdd).getVisibility());
        click(main, R.id.action_search);
        assertEquals(MainTab.SEARCH, shownTab(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabAdd).getVisibility());

        // Back from Search goes to Courses instead of closing the activity, which isFinishing
        // confirms below.
        main.onBackPressed();
        settle();
        assertEquals(MainTab.COURSES, shownTab(main));
        assertFalse(main.isFinishing());
        // A logged-in user gets no guest registration view at all, not just a hidden one.
        assertNull(main.findViewById(R.id.wrap_guest_register_view));
    }

    /** The add button opens its menu; back closes it first; its items open their screens. */
    @Test
    public void addButtonOpensItsMenuAndItsScreens() throws Exception {
        logIn("ann", "secret1");
        MainActivity main = openMain(mainIntent());

        click(main, R.id.fabAdd);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llFabAddFlashcard).getVisibility());
        // With the add menu open, back closes the menu first and leaves the activity running.
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.llFabAddFlashcard).getVisibility());
        assertFalse(main.isFinishing());

        click(main, R.id.fabAdd);
        click(main, R.id.fabAddFlashcard);
        // Choosing the flashcard item starts AddFlashcardActivity, and the menu is closed again
        // afterwards.
        assertEquals(AddFlashcardActivity.class.getName(), startedClass(shadowOf(main).getNextStartedActivity()));
        assertEquals(View.GONE, main.findViewById(R.id.llFabAddFlashcard).getVisibility());
    }

    /** The tab comes from the launch: a premium link opens Profile, a courses link or the Pro id opens Pro, an unknown id Courses. */
    @Test
    public void launchChoosesTheTab() throws Exception {
        logIn("ann", "secret1");

        // The premium path in the data URI selects Profile, and the courses path on the next line
        // selects the professional flashcards tab.
        assertEquals(MainTab.PROFILE, shownTab(openMain(mainIntent().setData(Uri.parse("https://milerio.pl/premium")))));
        assertEquals(MainTab.PROFESSIONAL_FLASHCARDS, shownTab(openMain(mainIntent().setData(Uri.parse("https://milerio.pl/kursy-jezykowe/chinski")))));
        // A menu id passed in the intent selects the matching tab directly.
        assertEquals(MainTab.PROFESSIONAL_FLASHCARDS, shownTab(openMain(
                new MainActivity.MainActivityIntent(R.id.action_professional_flashcards, 0, true, RuntimeEnvironment.getApplication()))));
        assertEquals(MainTab.SEARCH, shownTab(openMain(
                new MainActivity.MainActivityIntent(R.id.action_search, 0, true, RuntimeEnvironment.getApplication()))));
        // fabAdd is not a tab id, so the launch falls back to Courses.
        assertEquals(MainTab.COURSES, shownTab(openMain(
                new MainActivity.MainActivityIntent(R.id.fabAdd, 0, true, RuntimeEnvironment.getApplication()))));
    }
}
