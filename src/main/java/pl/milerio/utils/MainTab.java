/*
 * Defines the main screen's four tabs as enum constants. Each constant overrides abstract methods
 * to supply its fragment factory, fragment tag, analytics event name, title and bottom-menu item
 * id. The index passed to each constructor matches declaration order, from 0 to 3. Static lookups
 * scan values() to map a title or menu id back to its tab.
 */
package pl.milerio.utils;

import androidx.fragment.app.Fragment;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.course.mycourses.MyCoursesListFragment;
import pl.milerio.view.course.professional.ProfessionalCoursesFragment;
import pl.milerio.view.profile.UserProfileFragment;
import pl.milerio.view.search.searchtabs.SearchTabsFragment;

public enum MainTab {
    /**
     * All overrides return fixed values except createFragment, which calls the fragment class's
     * newInstance factory on each call.
     */
    COURSES(0) {
        @Override
        public Fragment createFragment() {
            return MyCoursesListFragment.newInstance();
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_MY_COURSES";
        }

        @Override
        public String getAnalyticsEventName() {
            return "main_tab_bar_click_my_courses";
        }

        @Override
        public String getTitle() {
            return "My Courses";
        }

        @Override
        public int getMenuItemId() {
            return R.id.action_courses;
        }
    },
    SEARCH(1) {
        @Override
        public Fragment createFragment() {
            return SearchTabsFragment.newInstance();
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_SEARCH";
        }

        @Override
        public String getAnalyticsEventName() {
            return "main_tab_bar_click_search";
        }

        @Override
        public String getTitle() {
            return "Search";
        }

        @Override
        public int getMenuItemId() {
            return R.id.action_search;
        }
    },
    PROFESSIONAL_FLASHCARDS(2) {
        @Override
        public Fragment createFragment() {
            return ProfessionalCoursesFragment.newInstance();
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_PROFESSIONAL_FLASHCARDS";
        }

        @Override
        public String getAnalyticsEventName() {
            return "main_tab_bar_click_pro_flashcards";
        }

        @Override
        public String getTitle() {
            return "Pro Flashcards";
        }

        @Override
        public int getMenuItemId() {
            return R.id.action_professional_flashcards;
        }
    },
    PROFILE(3) {
        @Override
        public Fragment createFragment() {
            return UserProfileFragment.newInstance();
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_PROFILE";
        }

        @Override
        public String getAnalyticsEventName() {
            return "main_tab_bar_click_profile";
        }

        @Override
        public String getTitle() {
            return "Profile";
        }

        @Override
        public int getMenuItemId() {
            return R.id.action_profile;
        }
    };

    /**
     * Set once by the constructor rather than taken from ordinal(), though the values given match
     * declaration order.
     */
    private int index;

    private MainTab(int pIndex) {
        index = pIndex;
    }

    public abstract Fragment createFragment();

    public abstract String getFragmentTag();

    public abstract String getAnalyticsEventName();

    public abstract String getTitle();

    public abstract int getMenuItemId();

    public int getIndex() {
        return index;
    }

    /**
     * Same as findByTitle. Titles are fixed English literals, so lookup needs exact spelling and
     * case; "Pro Flashcards" finds PROFESSIONAL_FLASHCARDS.
     */
    public static MainTab fromName(String title) {
        return findByTitle(title);
    }

    /**
     * Alias for getMenuItemId.
     */
    public int getNavigationId() {
        return getMenuItemId();
    }

    /**
     * Linear scan in declaration order. Returns null when nothing matches, and also for a null
     * title, since equals(null) is false.
     */
    public static MainTab findByTitle(String title) {
        for (MainTab tab : MainTab.values()) {
            if (tab.getTitle().equals(title)) {
                return tab;
            }
        }

        return null;
    }

    /**
     * Compares resource ids with ==, so an id that belongs to no tab returns null.
     */
    public static MainTab findByMenuId(int menuId) {
        for (MainTab tab : MainTab.values()) {
            if (tab.getMenuItemId() == menuId) {
                return tab;
            }
        }

        return null;
    }
}
