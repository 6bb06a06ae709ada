/*
 * Finds bob on the users page of search and checks that his page lists only Fruit, leaving out the
 * lesson created with the true flag. It then searches lessons and taps the found lesson's author
 * name, which must lead to the same user page. userLessons waits for a user page's list before
 * rows are read.
 */
package pl.milerio.view.search.usersearch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.search.SearchTestCase;
import pl.milerio.view.search.lessonsearch.LessonSearchFragment;

/** J40: the users tab of search finds another user, whose page shows their public lessons; a lesson's author leads there too. */
public class UserSearchJobsTest extends SearchTestCase {
    /**
     * Waits until the list has an adapter, then settles, so that getChildAt returns laid-out rows.
     */
    private static RecyclerView userLessons(Activity page) {
        RecyclerView rv = page.findViewById(R.id.rvUserLessons);
        waitFor(() -> rv.getAdapter() != null);
        settle();
        return rv;
    }

    @Test
    public void aFoundUserShowsTheirLessons() throws Exception {
        logIn("bob", "secret2");
        lesson("bob", "Fruit", false, "苹果=apple");
        // Secret is made with the true flag. The page must still list one lesson, Fruit, and hide
        // the empty-list text.
        lesson("bob", "Secret", true, "秘密=secret");
        logInWithProfile("ann", "secret1");
        Activity a = openSearch();

        search(a, "bo");
        RecyclerView users = results(page(a, 2, UserSearchFragment.class), 1);
        assertEquals("bob", text(users.getChildAt(0), R.id.tvUsername));
        users.getChildAt(0).performClick();
        Activity bob = follow(a);
        RecyclerView lessons = userLessons(bob);
        assertEquals(1, lessons.getAdapter().getItemCount());
        assertEquals("Fruit", text(lessons.getChildAt(0), R.id.tvLessonName));
        assertEquals(View.GONE, bob.findViewById(R.id.tvNoUserLessons).getVisibility());

        // The same search screen is reused: a new query on the lessons page, where the author name
        // is the thing clicked.
        search(a, "fruit");
        RecyclerView found = results(page(a, 1, LessonSearchFragment.class), 1);
        found.getChildAt(0).findViewById(R.id.tvLessonAuthor).performClick();
        Activity author = follow(a);
        assertEquals("Fruit", text(userLessons(author).getChildAt(0), R.id.tvLessonName));
    }
}
