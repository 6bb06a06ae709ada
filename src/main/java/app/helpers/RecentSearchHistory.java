/*
 * Keeps the latest search queries in one shared list capped at 15.
 */
package app.helpers;

import java.util.ArrayList;

public class RecentSearchHistory {

    private static RecentSearchHistory instance = null;
    private ArrayList<String> searches = new ArrayList<>();

    private RecentSearchHistory() {
        // empty
    }

    public static RecentSearchHistory getInstance() {
        if (instance == null) {
            instance = new RecentSearchHistory();
        }

        return instance;
    }

    public void addSearch(String query) {
        // At 15 entries, the oldest query (index 0) is dropped before the new one is appended.
        // Duplicates are kept.
        if (this.searches.size() >= 15) {
            this.searches.remove(0);
        }

        this.searches.add(query);
    }

    public ArrayList<String> getSearches() {
        // This returns the live list, so changes the caller makes affect the stored history.
        return searches;
    }
}
