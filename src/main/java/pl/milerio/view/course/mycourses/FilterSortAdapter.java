/*
 * Spinner adapter over plain strings that shows each option as a localized prefix followed by the
 * option text in bold, styled through HTML.
 */
package pl.milerio.view.course.mycourses;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

public class FilterSortAdapter extends ArrayAdapter<String> {

    public FilterSortAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast requires the adapter's resource layout to be an AppCompatCheckedTextView, or
        // this throws ClassCastException.
        AppCompatCheckedTextView sortDropdownSelectedText = (AppCompatCheckedTextView) super.getView(position,
                convertView, parent);

        // For an item "Name", the markup is the filter_sort_by string, a space, then <b>Name</b>.
        // Html.fromHtml turns the b tags into a bold span, so only the item part appears bold.
        String filterBy = getContext().getString(R.string.filter_sort_by) + " <b>" + getItem(position) + "</b>";
        sortDropdownSelectedText.setText(Html.fromHtml(filterBy));

        return sortDropdownSelectedText;
    }
}
