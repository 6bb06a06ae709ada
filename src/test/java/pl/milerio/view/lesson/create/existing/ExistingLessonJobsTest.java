/*
 * Hosts ExistingLessonFragment in a plain AppCompatActivity, checks that a lesson with one card
 * added to the store appears in its list, and that the create button opens NewLessonActivity.
 */
package pl.milerio.view.lesson.create.existing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class ExistingLessonJobsTest extends AppTestCase {

    /** J32 (no screen shows it): the list of the user's own lessons, and its button to create one. */
    @Test
    public void listsOwnLessonsAndCreatesOne() throws Exception {
        logIn("ala", "secret12");
        StoreSupport.loadAccount();
        Store store = backend.store();
        Store.Lesson food = store.newLesson(store.user("ala").id, "Food", false, "zh", "en");
        store.newCard(food, "cha", "tea");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the AppCompat views inflate with it.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExistingLessonFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.rvExistingLessons);
        // The list holds two items with Food at position 1, so the wait also needs that position
        // laid out before its name is read.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Food", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName)).getText().toString());
        click(host.get(), R.id.acBtnCreateLesson);
        assertEquals(NewLessonActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
