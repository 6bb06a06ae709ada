package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.main.MainActivity;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
/** J16: the My courses tab of the main screen. */
public class MyCoursesJobsTest extends CourseTestCase {

    @Before
    public void logInAnna() throws Exception {
        logIn("anna", "secret1");
    }

    @Test
    public void listsCoursesWithCountsAndPinnedGoesFirst() throws Exception {
        Store.Folder animals = course("Animals");
        Store.Folder verbs = course("Verbs", "吃", "喝", "走");
        MainActivity a = openMyCourses();
        screenshot(a, "mycourses");

        assertEquals(java.util.Arrays.asList("Animals", "Verbs"), courseNames(a));
        assertEquals("0/0", text(row(a, animals.id), R.id.tvCount));
        assertEquals("3", text(row(a, verbs.id), R.id.tvFlashcardsRemaining));
        assertEquals("0/3", text(row(a, verbs.id), R.id.tvCount));

        ((SwipeRevealLayout) row(a, verbs.id).findViewById(R.id.swipe)).open(false);
        click(row(a, verbs.id), R.id.ibPin);
        waitFor(() -> verbs.pin);
        waitFor(() -> courseNames(a).get(0).equals("Verbs"));
        courseList(a).scrollToPosition(0); settle(); screenshot(a, "mycourses2");
        assertEquals(java.util.Arrays.asList("Verbs", "Animals"), courseNames(a));
    }
}
