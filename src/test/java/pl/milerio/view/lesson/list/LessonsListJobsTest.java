/*
 * Opens a course's page from My courses and checks its lessons tab, using the course,
 * openMyCourses and row helpers inherited from CourseTestCase. openLessonsTab opens the course's
 * details, selects the second tab and waits for at least one lesson row, so the tests can read the
 * rows straight away. One test follows an ordinary lesson to its page. The other checks that
 * tapping a restricted lesson of a trial course shows a snackbar naming its package instead of
 * starting anything.
 */
package pl.milerio.view.lesson.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.CourseTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.main.MainActivity;

/** J20: the lessons tab of a course's page. */
public class LessonsListJobsTest extends CourseTestCase {

    @Test
    public void theLessonsTabListsTheCourseLessonsAndOpensOne() {
        Store.Folder verbs = course("Verbs", "吃", "喝");
        CourseTabActivity c = openLessonsTab(verbs);
        RecyclerView lessons = c.findViewById(R.id.rvLessons);
        assertEquals(1, lessons.getAdapter().getItemCount());
        View row = lessons.getChildAt(0);
        assertEquals("Verbs 1", text(row, R.id.tvName));
        // The total 2 in "0 / 2" matches the two words passed when the course was built.
        assertEquals("0 / 2", text(row, R.id.tvCountAll));

        row.performClick();
        settle();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(LessonTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRestrictedLessonOfATrialCourseNamesItsPackage() {
        Store store = backend.store();
        Store.Course pro;
        Store.Folder trial;
        synchronized (store) {
            // Takes the first package in the store and joins user "anna" to it, which yields her
            // trial folder; both steps run under the store's lock.
            pro = store.packages.values().iterator().next();
            trial = store.join(store.user("anna"), pro);
        }
        CourseTabActivity c = openLessonsTab(trial);
        RecyclerView lessons = c.findViewById(R.id.rvLessons);
        // A trial folder lists every lesson of its package, restricted ones included.
        assertEquals(pro.lessons.size(), lessons.getAdapter().getItemCount());

        // Row 1 is expected to be restricted; its snackbar text is the restricted string formatted
        // with the package id, and no activity starts.
        lessons.getChildAt(1).performClick();
        settle();
        assertEquals(c.getString(R.string.course_details_lesson_restricted, (int) pro.id), text(c, R.id.snackbar_text));
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    private CourseTabActivity openLessonsTab(Store.Folder folder) {
        MainActivity a = openMyCourses();
        click(row(a, folder.id), R.id.viewDetails);
        CourseTabActivity c = (CourseTabActivity) follow(a);
        ((TabLayout) c.findViewById(R.id.tlCourse)).getTabAt(1).select();
        waitFor(() -> ((RecyclerView) c.findViewById(R.id.rvLessons)).getChildCount() > 0);
        return c;
    }
}
