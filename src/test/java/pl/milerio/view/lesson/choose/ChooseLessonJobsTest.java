/*
 * Checks ChooseLessonActivity: after loading the account, one lesson named Food is added to the
 * store, the chooser lists it first, and tapping it finishes the screen with that lesson
 * Parcels-wrapped under ChooseLessonFragment.KEY_LESSON.
 */
package pl.milerio.view.lesson.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.parceler.Parcels;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.LessonModel;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class ChooseLessonJobsTest extends AppTestCase {

    /** J32 (nothing starts it): the lesson chooser lists the user's lessons and returns the one tapped. */
    @Test
    public void returnsTheTappedLesson() throws Exception {
        logIn("ala", "secret12");
        StoreSupport.loadAccount();
        Store store = backend.store();
        Store.Lesson food = store.newLesson(store.user("ala").id, "Food", false, "zh", "en");
        ChooseLessonActivity chooser = start(ChooseLessonActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseLessonActivity.class));
        RecyclerView list = chooser.findViewById(R.id.rvMyLessons);
        // Until position 0 is laid out findViewHolderForAdapterPosition returns null, so the click
        // waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(chooser.isFinishing());
        LessonModel chosen = Parcels.unwrap(shadowOf(chooser).getResultIntent().getParcelableExtra(ChooseLessonFragment.KEY_LESSON));
        // The store's id is narrowed to int to compare with the model's id.
        assertEquals((int) food.id, chosen.getId());
    }
}
