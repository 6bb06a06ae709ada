/*
 * Pager adapter for the two lesson tabs: LessonDetailsFragment at position 0 and
 * FlashcardsListFragment at position 1, both built from the same LessonModel. Each fragment it
 * creates is recorded in a SparseArray keyed by position and removed when the pager destroys that
 * page. The getters therefore return the live fragment or null.
 */
package pl.milerio.view.lesson.details;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.BaseMvpFragment;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.list.FlashcardsListFragment;

class LessonTabsAdapter extends FragmentStatePagerAdapter {

    private final LessonModel lesson;
    private final String courseName;

    private final FragmentActivity activity;

    // Created fragments, by position
    private SparseArray<Fragment> fragments;

    /**
     * The length of this array fixes the page count at two, and its entries are the keys the
     * getters look up in fragments.
     */
    private final int[] pagePositions = new int[]{
            0, 1
    };

    private boolean openFlashcardTab;

    LessonTabsAdapter(LessonModel lesson, String folderName, boolean openFlashcardTab, FragmentManager fragmentManager, FragmentActivity activity) {
        super(fragmentManager);
        this.lesson = lesson;
        courseName = folderName;
        this.openFlashcardTab = openFlashcardTab;
        fragments = new SparseArray<>(pagePositions.length);
        this.activity = activity;
    }

    /**
     * Returns null while the page at position 1 has not been created or after it has been
     * destroyed.
     */
    FlashcardsListFragment getFlashcardsFragment() {
        return (FlashcardsListFragment) fragments.get(pagePositions[1]);
    }

    LessonDetailsFragment getLessonFragment() {
        return (LessonDetailsFragment) fragments.get(pagePositions[0]);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Forgets the fragment before the base class removes it, so the getters do not return a
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pagePositions.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseMvpFragment<?> fragment;
        switch (position) {
            case 0:
                fragment = LessonDetailsFragment.newInstance(lesson, courseName, activity);
                break;
            case 1:
                fragment = FlashcardsListFragment.newInstance(lesson, openFlashcardTab, activity);
                break;
            default:
                // Only positions 0 and 1 exist; any other position throws.
                throw new IllegalArgumentException("Fragment for position " + position + " not found");
        }
        // Recording the fragment here is what makes it reachable through the getters.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.lesson_tab_learning);
            case 1:
                return activity.getString(R.string.lesson_tab_flashcards);
        }
        // Positions other than 0 and 1 fall back to the base title.
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are recreated instead of kept.
        return POSITION_NONE;
    }
}
