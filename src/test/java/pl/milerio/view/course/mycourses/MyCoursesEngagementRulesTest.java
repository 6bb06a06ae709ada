/*
 * Checks two engagement rows of My courses: the learning-streak row and the rate card. Answers are
 * written straight into the Store at chosen times, then a fresh main screen is opened and each row
 * is found by its place or id in the adapter. The rate test turns on remote-config overrides kept
 * in preferences. dropTheOverride() turns them off and resets RemoteConfigManager after every
 * test, so later tests do not inherit them.
 */
package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.settings.SettingsActivity;
import pl.milerio.view.settings.SettingsFragment;

/** My courses' engagement cards: the learning-streak row and the rate card. */
public class MyCoursesEngagementRulesTest extends CourseTestCase {

    @After
    public void dropTheOverride() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.getPreferences(c).edit().putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), false).commit();
        RemoteConfigManager.reset();
    }

    /**
     * Records a correct answer to the folder's first card at the given time; the streak row counts
     * learning days from these answers.
     */
    private void answer(Store.Folder f, long time) {
        Store store = backend.store();
        synchronized (store) {
            store.answer(store.user("anna"), store.cardsOf(f).get(0).id, true, time);
        }
    }

    /** The streak row, scrolled into view. */
    private static View streakRow(MainActivity a) {
        RecyclerView rv = courseList(a);
        // A freshly made CourseFolderModel is used as the search key, so the lookup relies on that
        // model's equals matching the streak row. The assert fails the test if the row is absent.
        int i = ((MyCoursesListAdapter) rv.getAdapter()).getItems().indexOf(new CourseFolderModel());
        assertTrue(i >= 0);
        rv.scrollToPosition(i);
        // Scrolling lays the row out later, so the test waits until its view holder exists.
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void assertStreak(MainActivity a, int days, int checkColor) {
        View row = streakRow(a);
        // The expected title is the plural message for the day count, with its line breaks
        // replaced by spaces to match the text the row shows.
        assertEquals(a.getResources().getQuantityString(R.plurals.learning_drops_message, days, days).replace("\n", " "), text(row, R.id.tvTitle));
        // The check's colour is compared as a SRC_ATOP filter of the expected colour resource.
        assertEquals(new PorterDuffColorFilter(a.getColor(checkColor), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.ivCheck)).getColorFilter());
    }

    /** Learnt the two days before today: a two-day streak with a grey check; learnt today too: three days, green. */
    @Test
    public void streakRowCountsTheDaysAndIsGreenOnceLearntToday() throws Exception {
        Store.Folder verbs = course("Verbs", "吃");
        long now = backend.store().now();
        // Answers one and two days ago make two days in a row ending yesterday. Nothing is learnt
        // today, so the check is grey.
        answer(verbs, now - Store.DAY);
        answer(verbs, now - 2 * Store.DAY);
        keepPremium();
        assertStreak(openMyCourses(), 2, R.color.check_grey);

        // An answer now extends the run to 3 days, including today, so the check turns green.
        answer(verbs, now);
        keepPremium();
        assertStreak(openMyCourses(), 3, R.color.check_green);
    }

    /** Like, then rate: the store page opens, the app counts as rated, the card goes and stays away. The rate_adl flag
     *  is set only once the user has a learning day (here when rating again from Settings). */
    @Test
    public void rateCardOpensTheStoreOnceAndTheAdlFlagNeedsALearningDay() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Turns the preference override on and enables the rate banner. commit() runs before
        // reset(), so the manager reads the new values.
        AppPreferences.getPreferences(c).edit()
                .putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), true)
                .putBoolean(c.getString(R.string.pref_remote_config_rate_banner_enabled), true)
                .putString(c.getString(R.string.pref_remote_config_rate_banner_slot), "0")
                .putString(c.getString(R.string.pref_remote_config_lead_magnet_mode), "0")
                .putString(c.getString(R.string.pref_remote_config_quiz_default_mode), "0")
                .putString(c.getString(R.string.pref_remote_config_premium_tab_icon), "0")
                .commit();
        RemoteConfigManager.reset();
        course("Verbs", "吃");
        MainActivity a = openMyCourses();
        // The rate card is the row with item id -4.
        View card = row(a, -4);
        // The first positive press answers the like question and turns the card into the rate
        // prompt. The second press opens the store page.
        click(card, R.id.btnPositive);
        assertEquals(a.getString(R.string.title_rate_view_rate_app), text(card, R.id.tvRateAppTitle));
        click(card, R.id.btnPositive);
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(c.getSharedPreferences(c.getPackageName() + ".SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("Rated", false));
        // With no learning day yet, rating does not set the ADL flag.
        assertFalse(settings().hasSentAdlRateEvent());
        // The card is gone both from the current list and from a freshly opened screen.
        assertFalse(((MyCoursesListAdapter) courseList(a).getAdapter()).getItems().contains(new SharedFolderModel()));
        assertFalse(((MyCoursesListAdapter) courseList(openMyCourses()).getAdapter()).getItems().contains(new SharedFolderModel()));

        settings().incrementLearningDays();   // as a finished quiz does
        SettingsActivity s = start(SettingsActivity.class, new SettingsActivity.SettingsIntent(c, "UserProfileFragment"));
        // The settings fragment sits inside a host fragment, so the children of each top-level
        // fragment are searched for it before the rate preference is clicked.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SettingsFragment) {
                    ((SettingsFragment) child).findPreference(c.getString(R.string.pref_rate_us)).performClick();
                }
            }
        }
        settle();
        // The same two presses as on the card: like, then rate.
        click(s, R.id.btnPositive);
        click(s, R.id.btnPositive);
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());
        // With a learning day recorded, this rating sets the flag.
        assertTrue(settings().hasSentAdlRateEvent());
    }
}
