/*
 * Feeds search suggestions to a list through a cursor adapter. Each list of strings becomes an
 * in-memory cursor with an _id column and a name column, and the name column is shown in
 * tvSuggestion. setQuery stores the typed text, which updateSuggestionsWithQuery can put first
 * when selectFirst is true; updateSuggestions never adds it. getSuggestion and convertToString
 * read the name column back out of a row.
 */
package pl.milerio.view.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

public class SuggestionAdapter extends SimpleCursorAdapter {
    private static final String[] FROM_COLUMNS = {"name"};
    private static final int[] TO_IDS = {R.id.tvSuggestion};

    private String query;

    public SuggestionAdapter(Context context) {
        // Starts with a null cursor, so the list stays empty until an update swaps one in.
        super(context, R.layout.suggestion_item, null, FROM_COLUMNS, TO_IDS, -1);
    }

    private MatrixCursor buildCursor(List<String> suggestions, boolean selectFirst) {
        // Puts the typed query in front when it is not already the first suggestion
        if (selectFirst && !TextUtils.isEmpty(query) && suggestions.size() > 0 && !suggestions.get(0).equals(query)) {
            // The insert changes the caller's own list. Example: with query "ni", the list
            // ["nihao"] becomes ["ni", "nihao"], while an empty list gets nothing added.
            suggestions.add(0, query);
        }

        // A cursor adapter needs an _id column; ids are the row positions as strings, "0", "1",
        // "2" and so on.
        String[] cols = {"_id", "name"};
        MatrixCursor mc = new MatrixCursor(cols);
        for (int i = 0; i < suggestions.size(); i++) {
            mc.addRow(new String[]{Integer.toString(i), suggestions.get(i)});
        }
        return mc;
    }

    public String getSuggestion(int position) {
        // getItem returns the cursor moved to that row, so the name is read from the row at
        // position.
        Cursor cursor = (Cursor) getItem(position);
        int columnIndex = cursor.getColumnIndex("name");
        String suggestion = cursor.getString(columnIndex);
        return suggestion;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor != null) {
            final int columnIndex = cursor.getColumnIndex("name");
            final String str = cursor.getString(columnIndex);
            return str;
        } else {
            // A null cursor converts to an empty string rather than to null.
            return "";
        }
    }

    public void updateSuggestions(List<String> items) {
        // swapCursor replaces the current cursor without closing the old one.
        swapCursor(buildCursor(items, false));
    }

    public void updateSuggestionsWithQuery(List<String> items, boolean selectFirst) {
        swapCursor(buildCursor(items, selectFirst));
    }

    public void setQuery(String query)
    {
        this.query = query;
    }
}
