/*
 * Supplies the three search pages (flashcards, lessons and users at positions 0 to 2) together
 * with their tab titles.
 */
package pl.milerio.view.search.searchtabs;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.search.flashcardsearch.FlashcardSearchFragment;
import pl.milerio.view.search.lessonsearch.LessonSearchFragment;
import pl.milerio.view.search.usersearch.UserSearchFragment;

public class SearchTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Only the length is used, which sets the page count to 3.
     */
    private final int[] pageIds = new int[]{
            0,
            1,
            2
    };

    /**
     * Keeps the first fragment built for each position for as long as the adapter lives.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>(pageIds.length);

    public SearchTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is, e.g. a second getItem(1) gives the
        // LessonSearchFragment made on the first call.
        if (fragmentCache.get(position) != null) {
            return fragmentCache.get(position);
        }

        BaseSearchFragment fragment;
        switch (position) {
            case 0:
                fragment = FlashcardSearchFragment.newInstance();
                break;
            case 1:
                fragment = LessonSearchFragment.newInstance();
                break;
            case 2:
                fragment = UserSearchFragment.newInstance();
                break;
            default:
                // Positions outside 0 to 2 throw instead of yielding an empty page.
                throw new IllegalArgumentException("Fragment for position " + position + " not found");
        }

        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return MilerioApplication.getInstance().getString(R.string.search_tab_flashcards);
            case 1:
                return MilerioApplication.getInstance().getString(R.string.search_tab_lessons);
            case 2:
                return MilerioApplication.getInstance().getString(R.string.tab_title_search_tab_users);
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and re-instantiate all pages whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
