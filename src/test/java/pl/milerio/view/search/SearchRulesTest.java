/*
 * Checks how the search tab's pages behave at the edges: an empty result, a query emptied back to
 * nothing, a query the server refuses with code 400, and the screen history kept by
 * RecentSearchHistory. The tests use SearchTestCase's helpers to open the main screen on its
 * search tab, choose a page by tab index and wait for its results. They then compare the
 * visibility of the no-data text, the tips group and the loading bar.
 */
package pl.milerio.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.helpers.RecentSearchHistory;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.search.flashcardsearch.FlashcardSearchFragment;
import pl.milerio.view.search.lessonsearch.LessonSearchFragment;
import pl.milerio.view.search.usersearch.UserSearchFragment;

/** Rules of search: no results, an emptied query (also while searches run), the refused query the flashcards page keeps quiet about, the screen history. */
public class SearchRulesTest extends SearchTestCase {
    @Test
    public void noResultsShowTheNoDataTextAndAnEmptiedQueryTheTips() throws Exception {
        logInWithProfile("ann", "secret1");
        Activity a = openSearch();
        View cards = page(a, 0, FlashcardSearchFragment.class);

        // "xyz" matches no flashcard, so results waits for zero items. The no-data text is then
        // shown and the tips group hidden.
        search(a, "xyz");
        results(cards, 0);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.groupInfo).getVisibility());

        // Emptying the field without pressing search swaps these back: the tips show and the
        // no-data text goes.
        typeQuery(a, "");
        assertEquals(View.GONE, cards.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.groupInfo).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tvSearchFlashcardTip).getVisibility());
    }

    @Test
    public void anEmptiedQueryDropsTheSearchesStillRunning() throws Exception {
        logIn("bob", "secret2");
        lesson("bob", "Bowls", false, "碗=bowl");
        logInWithProfile("ann", "secret1");
        Activity a = openSearch();
        // All three pages are created before the search, so each one's state can be checked after
        // the query is emptied.
        View[] pages = {page(a, 0, FlashcardSearchFragment.class), page(a, 1, LessonSearchFragment.class), page(a, 2, UserSearchFragment.class)};

        // "bo" would match bob and his Bowls lesson. Any item left on a page after this block
        // therefore means a late reply was displayed.
        synchronized (backend.store()) {   // the stand-in answers each page only after the query is emptied
            search(a, "bo");
            typeQuery(a, "");
        }
        // Once the lock is released, the delayed replies arrive. Every page must have dropped
        // them: no items, no loading bar, and tips shown.
        settle();
        for (View page : pages) {
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.rvLessons)).getAdapter().getItemCount());
            assertEquals(View.GONE, page.findViewById(R.id.pbLoading).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.groupInfo).getVisibility());
        }
    }

    @Test
    public void aQueryTheServerRefusesWithCode400IsNotReportedOnTheFlashcardsPage() throws Exception {
        logInWithProfile("ann", "secret1");
        Activity a = openSearch();
        View cards = page(a, 0, FlashcardSearchFragment.class);

        // Unlike the empty result above, the refusal of a whitespace-only query leaves no toast
        // and keeps the tips rather than the no-data text.
        search(a, "   ");   // the stand-in answers 400 "Type something to search for."
        results(cards, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cards.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tvSearchFlashcardTip).getVisibility());
    }

    @Test
    public void theHistoryKeepsTheLastFifteenScreens() throws Exception {
        logInWithProfile("ann", "secret1");
        openSearch();
        RecentSearchHistory history = RecentSearchHistory.getInstance();
        // Opening search records "MainActivity" as the newest, last entry of the history.
        assertEquals("MainActivity", history.getSearches().get(history.getSearches().size() - 1));

        // Adding 20 names to a history capped at 15 pushes out everything older. Only screen 6
        // through screen 20 remain, the oldest first and the newest last.
        for (int i = 1; i <= 20; i++) history.addSearch("screen " + i);
        assertEquals(15, history.getSearches().size());
        assertEquals("screen 6", history.getSearches().get(0));
        assertEquals("screen 20", history.getSearches().get(14));
    }
}
