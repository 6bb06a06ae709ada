package pl.milerio.view.course;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.course.mycourses.MyCoursesListAdapter;
import pl.milerio.view.main.MainActivity;
import testsupport.AppTestCase;

/** Courses of a logged-in user (anna) in the stand-in, and the My courses tab of the main screen. */
public abstract class CourseTestCase extends AppTestCase {

    @Before
    public void logInAnna() throws IOException {
        logIn("anna", "secret1");
    }

    /** Waits until the app has no HTTP call running or queued, then for the main looper to settle. */
    public static void networkIdle() {
        OkHttpClient http = http();
        waitFor(() -> http.dispatcher().runningCallsCount() == 0 && http.dispatcher().queuedCallsCount() == 0);
        settle();
    }

    /** A course of the user "anna" in the stand-in, with one lesson of the given cards (none: no lesson). */
    protected Store.Folder course(String name, String... cards) {
        Store store = backend.store();
        synchronized (store) {
            Store.User u = store.user("anna");
            Store.Folder f = store.newFolder(u, name, "folder");
            if (cards.length > 0) {
                Store.Lesson l = store.newLesson(u.id, name + " 1", false, "zh", "en");
                for (String c : cards) {
                    store.newCard(l, c, c + "?");
                }
                f.lessons.add(l.id);
            }
            return f;
        }
    }

    /** Logs anna in and opens the main screen on My courses, its rows loaded. */
    protected MainActivity openMyCourses() {
        MainActivity a = start(MainActivity.class, new MainActivity.MainActivityIntent(false, RuntimeEnvironment.getApplication()));
        waitFor(() -> !courseNames(a).isEmpty() || backend.store().foldersOf(backend.store().user("anna")).isEmpty());
        return a;
    }

    protected static RecyclerView courseList(Activity a) {
        return a.findViewById(R.id.rvCourses);
    }

    /** The courses the list holds, in its order (hidden ones only while shown). */
    protected static List<String> courseNames(Activity a) {
        List<String> names = new ArrayList<>();
        MyCoursesListAdapter adapter = (MyCoursesListAdapter) courseList(a).getAdapter();
        for (FolderModel f : adapter.getItems()) {
            if (f.getClass() == FolderModel.class) {
                names.add(f.getName());
            }
        }
        return names;
    }

    /** The list row of a course or marker (by item id), scrolled into view. */
    protected static View row(Activity a, long id) {
        RecyclerView rv = courseList(a);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemId(i) == id) {
                rv.scrollToPosition(i);
                settle();
                return rv.findViewHolderForItemId(id).itemView;
            }
        }
        throw new AssertionError("no row " + id);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void click(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }
}
