/*
 * Finds bob's lesson from ann's search tab, opens it, and adds it to a folder of ann's. The search
 * runs first, and the lessons page (tab 1) is chosen afterwards. The found row drives two actions:
 * a click on the row, which queues LessonTabActivity, and its add-to-folder button, which shows a
 * dialog nested inside the search fragments. The test ends when the backend folder lists the
 * lesson's id.
 */
package pl.milerio.view.search.lessonsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.search.SearchTestCase;

/** J39: the lessons tab of search finds another user's lesson, opens it and adds it to the user's course. */
public class LessonSearchJobsTest extends SearchTestCase {
    @Test
    public void aFoundLessonOpensAndJoinsACourse() throws Exception {
        logIn("bob", "secret2");
        // Fruit's id is what the last check looks for in the folder.
        Store.Lesson fruit = lesson("bob", "Fruit", false, "苹果=apple", "香蕉=banana");
        logInWithProfile("ann", "secret1");
        Store.Folder course;
        synchronized (backend.store()) {
            // The folder is created directly in the store for ann, so the add dialog has one of
            // her folders to save into.
            course = backend.store().newFolder(backend.store().user("ann"), "My course", "folder");
        }
        Activity a = openSearch();

        search(a, "fruit");
        View lessons = page(a, 1, LessonSearchFragment.class);
        RecyclerView found = results(lessons, 1);
        assertEquals(Arrays.asList("Fruit", "bob"), Arrays.asList(text(found.getChildAt(0), R.id.tvLessonName), text(found.getChildAt(0), R.id.tvLessonAuthor)));

        found.getChildAt(0).performClick();
        // The click only queues an intent. The test starts LessonTabActivity from it itself to
        // check the opened lesson.
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonTabActivity.class.getName(), opened.getComponent().getClassName());
        Activity lesson = start(LessonTabActivity.class, opened);
        waitFor(() -> lesson.findViewById(R.id.rvFlashcards) != null);
        // The flashcards tab title carries the card count, 2 for Fruit's two cards.
        assertEquals(lesson.getString(R.string.lesson_tab_flashcards_count, 2), flashcardsTabTitle(lesson));

        found.getChildAt(0).findViewById(R.id.btnAddToFolder).performClick();
        settle();
        // The dialog is two fragment managers below the activity's, so the stream descends twice
        // and takes the first DialogFragment it meets.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // Save is pressed only once it becomes visible in the dialog.
        waitFor(() -> dialog.getDialog().findViewById(R.id.btnSave).getVisibility() == View.VISIBLE);
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        // The lesson id appearing in the folder, read under the store lock, is the proof that it
        // joined.
        waitFor(() -> { synchronized (backend.store()) { return course.lessons.contains(fruit.id); } });
    }
}
