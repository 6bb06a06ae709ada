/*
 * Opens a course's settings from its My courses row, revealed by swiping, and drives the
 * preference list built by CourseSettingsActivity. Row 0 of the preference RecyclerView holds the
 * new-cards-per-day count and row 1 the order of new cards; title and summary read a row's
 * standard text views. The order is picked from a popup menu, which clickPopupItem finds among all
 * window roots through reflection, and the count is set in an AlertDialog's NumberPicker. The
 * second test holds the store's lock across the save and a recreate, so the screen is rebuilt
 * before any reply.
 */
package pl.milerio.view.course.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

/** J19: a course's settings, opened from its card on My courses. */
public class CourseSettingsJobsTest extends CourseTestCase {

    @Test
    public void chooseRandomOrderAndNewCardsPerDay() {
        Store.Folder verbs = course("Verbs", "吃");
        MainActivity a = openMyCourses();
        ((SwipeRevealLayout) row(a, verbs.id).findViewById(R.id.swipe)).open(false);
        // The settings button is clicked on the row only after its swipe layout has been opened.
        click(row(a, verbs.id), R.id.ibSettings);
        CourseSettingsActivity s = (CourseSettingsActivity) follow(a);
        RecyclerView prefs = s.findViewById(androidx.preference.R.id.recycler_view);
        // The course starts at 20 new cards a day, shown in row 0's summary.
        assertEquals("20", summary(prefs.getChildAt(0)));
        assertEquals(s.getString(R.string.course_details_settings_new_flashcards_in_order), title(prefs.getChildAt(1)));

        prefs.getChildAt(1).performClick();
        settle();
        // The order choices appear in a popup window outside the activity's views, which is why a
        // window search is needed.
        clickPopupItem(s.getString(R.string.course_details_settings_new_flashcards_randomly));
        // The store's rand flag turning true shows the choice reached the backend.
        waitFor(() -> verbs.rand);
        assertEquals(s.getString(R.string.course_details_settings_new_flashcards_randomly), title(prefs.getChildAt(1)));

        prefs.getChildAt(0).performClick();
        settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker number = picker.findViewById(R.id.npNumber);
        // The picker opens on the current count.
        assertEquals(20, number.getValue());
        number.setValue(7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend's perDay has to read 7 before the summary is checked.
        waitFor(() -> verbs.perDay == 7);
        settle();
        assertEquals("7", summary(prefs.getChildAt(0)));
        // Changing the count leaves the random order in place.
        assertTrue(verbs.rand);
    }

    /** A change the server has not confirmed when the screen is recreated (a rotation) is not shown as made. */
    @Test
    public void recreatedBeforeTheSaveAnswersShowsThePreviousCount() {
        Store.Folder verbs = course("Verbs", "吃");
        MainActivity a = openMyCourses();
        ((SwipeRevealLayout) row(a, verbs.id).findViewById(R.id.swipe)).open(false);
        click(row(a, verbs.id), R.id.ibSettings);
        ActivityController<CourseSettingsActivity> s = Robolectric.buildActivity(CourseSettingsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible();
        settle();
        ((RecyclerView) s.get().findViewById(androidx.preference.R.id.recycler_view)).getChildAt(0).performClick();
        settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.npNumber)).setValue(7);
        synchronized (backend.store()) {   // the stand-in answers only once the screen is recreated
            // Clicking while the store's lock is held keeps the save from being answered until the
            // block ends.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Before any answer arrives, the summary already shows 7.
            assertEquals("7", summary(((RecyclerView) s.get().findViewById(androidx.preference.R.id.recycler_view)).getChildAt(0)));
            s.recreate();
        }
        // Leaving the block releases the lock, and settle lets the pending work run on the rebuilt
        // screen.
        settle();
        RecyclerView prefs = s.get().findViewById(androidx.preference.R.id.recycler_view);
        // The rebuilt screen shows the count the server still holds, 20, not the unconfirmed 7.
        assertEquals("20", summary(prefs.getChildAt(0)));
    }

    private static String title(View prefRow) {
        return ((TextView) prefRow.findViewById(android.R.id.title)).getText().toString();
    }

    private static String summary(View prefRow) {
        return ((TextView) prefRow.findViewById(android.R.id.summary)).getText().toString();
    }

    /** Taps the item of the popup menu now shown (a window of its own) that has the given title. */
    private static void clickPopupItem(String title) {
        // WindowManagerGlobal is reached by reflection to list every root view, including the
        // popup's window, which the activity's own view tree does not contain.
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        String[] names = ReflectionHelpers.callInstanceMethod(global, "getViewRootNames");
        for (String name : names) {
            View root = ReflectionHelpers.callInstanceMethod(global, "getRootView", ReflectionHelpers.ClassParameter.from(String.class, name));
            // Roots without a ListView are skipped.
            ListView list = findList(root);
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.getCount(); i++) {
                if (title.equals(list.getItemAtPosition(i).toString())) {
                    // Clicks through the list's own item-click path, passing the row view, its
                    // position and its id.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    settle();
                    return;
                }
            }
        }
        // Reached when no window root had an item with this title.
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View v) {
        // Searches depth-first: the first ListView found in child order wins, and null comes back
        // when the tree has none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
