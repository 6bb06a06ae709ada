/*
 * Walks the professional-courses tab and a course's detail page for an unpaid user seeded by
 * StoreSupport. rows copies the items of ProfessionalCoursesAdapter, and courseNames keeps only
 * the CourseItem names. tapRow scrolls a position into view before clicking its view holder, so
 * taps reach rows that start off screen. The first test expands the "More" header and follows taps
 * to the detail and premium screens. The second reads the detail page, opens its lessons, joins a
 * trial and checks the folder the backend stored and the My courses list.
 */
package pl.milerio.view.course.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.items.CourseHeaderItem;
import app.ui.items.CourseItem;
import app.ui.items.ProfessionalItem;
import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.MainTab;
import pl.milerio.view.course.mycourses.MyCoursesListAdapter;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.professional.lessons.LessonsActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.premium.PremiumActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

/** The pro courses catalogue (J41) and a course's page (J42). */
public class StoreJobsTest extends AppTestCase {

    private static List<ProfessionalItem> rows(RecyclerView list) {
        // Returns a copy, so later adapter updates do not change a list already taken.
        return new ArrayList<>(((ProfessionalCoursesAdapter) list.getAdapter()).getItems());
    }

    private static List<String> courseNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (ProfessionalItem item : rows(list)) {
            if (item instanceof CourseItem) {
                names.add(((CourseItem) item).getCourseModel().getName());
            }
        }
        return names;
    }

    private static void tapRow(RecyclerView list, int position) {
        // A view holder exists for a position only once it is laid out, so the list scrolls and
        // settles before the holder is looked up; the second settle lets the tap's effects run.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** J41: the pro tab lists the courses for the learnt language, those in other languages behind "More"; a tap opens the course. */
    @Test
    public void catalogueGroupsCoursesAndOpensOne() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        // This intent opens MainActivity straight on the professional tab.
        Activity main = start(MainActivity.class, new MainActivity.MainActivityIntent(
                MainTab.PROFESSIONAL_FLASHCARDS.getMenuItemId(), 0, false, RuntimeEnvironment.getApplication()));
        RecyclerView list = main.findViewById(R.id.rvMegapacks);
        // The catalogue loads asynchronously, so the checks start only once at least one course
        // row is present.
        waitFor(() -> !courseNames(list).isEmpty());
        // an unpaid user: the premium banner comes first; the Polish course of Chinese waits behind "More"
        assertEquals(5, rows(list).get(0).getViewType());
        assertEquals(List.of("Chinese for beginners"), courseNames(list));

        // Keeps the position of the last CourseHeaderItem, the "More" header; the value stays -1
        // if there is none.
        int more = -1;
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i) instanceof CourseHeaderItem) more = i;
        }
        tapRow(list, more);
        // Expanding the header adds the second course, so the names grow from one to two.
        waitFor(() -> courseNames(list).size() == 2);
        assertEquals(List.of("Chinese for beginners", "Chiński od podstaw"), courseNames(list));

        // Position 1 is the first course row, right after the banner at 0; its id 501 travels as
        // EXTRA_COURSE_ID.
        tapRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfessionalCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("EXTRA_COURSE_ID", 0));

        // Position 0, the banner, leads to PremiumActivity.
        tapRow(list, 0);
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J42: a course's page with its counts and lessons; "Try" joins the course as a trial, which the stand-in stores. */
    @Test
    public void courseDetailShowsLessonsAndJoinsTrial() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity detail = start(ProfessionalCourseDetailActivity.class,
                new ProfessionalCourseDetailActivity.CourseDetailIntent(RuntimeEnvironment.getApplication(), 501));
        // The page fills in when the course reply arrives; an empty name means it has not arrived
        // yet.
        waitFor(() -> text(detail, R.id.tvCourseName).length() > 0);
        assertEquals("Chinese for beginners", text(detail, R.id.tvCourseName));
        assertEquals("22 flashcards", text(detail, R.id.tvFlashcardsCount));
        assertEquals("3 lessons", text(detail, R.id.tvLessonsCount));
        // An unpaid user is offered get access.
        assertEquals(detail.getString(R.string.professional_course_detail_get_access), text(detail, R.id.btGetAccess));

        // See content starts LessonsActivity, whose list has one row per lesson, matching the
        // three counted above.
        click(detail, R.id.btSeeContent);
        Activity lessons = follow(detail);
        assertTrue(lessons instanceof LessonsActivity);
        assertEquals(3, ((RecyclerView) lessons.findViewById(R.id.rvCourses)).getAdapter().getItemCount());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.btTry).getVisibility());
        click(detail, R.id.btTry);
        // The toast appears once the trial join has been answered.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.professional_course_startes_trial_msg), ShadowToast.getTextOfLatestToast());
        Store store = backend.store();
        synchronized (store) {
            // The trial makes exactly one folder, for course 501, holding a single lesson.
            List<Store.Folder> folders = store.foldersOf(store.user("ann"));
            assertEquals(1, folders.size());
            assertEquals("trial", folders.get(0).type);
            assertEquals(501, folders.get(0).course);
            assertEquals(1, folders.get(0).lessons.size());
        }
        // The Try button then switches its label to open course.
        waitFor(() -> text(detail, R.id.btTry).equals(detail.getString(R.string.professional_course_list_open_course)));

        // and My courses lists it
        Activity main = start(MainActivity.class, new MainActivity.MainActivityIntent(false, RuntimeEnvironment.getApplication()));
        // A fresh MainActivity is started after the join, so its My courses load already includes
        // the trial folder.
        MyCoursesListAdapter myCourses = (MyCoursesListAdapter) ((RecyclerView) main.findViewById(R.id.rvCourses)).getAdapter();
        waitFor(() -> myCourses.getItems().stream().anyMatch(f -> "Chinese for beginners".equals(f.getName())));
    }
}
