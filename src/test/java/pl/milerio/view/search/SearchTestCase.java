package pl.milerio.view.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.main.MainActivity;

/** Search tests: the main screen opened on its search tab. */
public abstract class SearchTestCase extends CardsTestCase {
    protected static Activity openSearch() {
        Activity a = start(MainActivity.class, new MainActivity.MainActivityIntent(R.id.action_search, 0, false, pl.milerio.base.MilerioApplication.getInstance()));
        passTime(500);
        return a;
    }

    private static Fragment main(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(pl.milerio.view.main.MainFragment.TAG);
    }

    protected static View searchTab(Activity a) {
        return main(a).getChildFragmentManager().findFragmentByTag("FRAGMENT_SEARCH").getView();
    }

    protected static android.widget.AutoCompleteTextView searchField(Activity a) {
        return searchTab(a).findViewById(R.id.etSearch);
    }

    /** Types into the search field and waits out its delayed listener (the suggestions request). */
    protected static void typeQuery(Activity a, String query) {
        EditText field = searchField(a);
        field.requestFocus();
        field.setText(query);
        passTime(1100);
    }

    /** Types the query and presses the keyboard's search key. */
    protected static void search(Activity a, String query) {
        typeQuery(a, query);
        searchField(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        passTime(500);
    }

    /** Chooses a search page's tab (0 flashcards, 1 lessons, 2 users) and returns the page's view. */
    protected static View page(Activity a, int tab, Class<? extends Fragment> page) {
        ViewPager pager = searchTab(a).findViewById(R.id.vpSearch);
        pager.setCurrentItem(tab, false);
        settle();
        for (Fragment f : main(a).getChildFragmentManager().findFragmentByTag("FRAGMENT_SEARCH").getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Waits for a page's results to come in, and returns them. */
    protected static RecyclerView results(View page, int count) {
        RecyclerView rv = page.findViewById(R.id.rvLessons);
        waitFor(() -> page.findViewById(R.id.pbLoading).getVisibility() != View.VISIBLE && rv.getAdapter().getItemCount() == count);
        settle();
        return rv;
    }
}
