/*
 * ArrayAdapter that supplies server-side autocomplete suggestions for a flashcard text field.
 * Filtering makes blocking calls. With no secondary query it asks for completions of the typed
 * text in the target language. Otherwise it asks for translation suggestions of the secondary
 * query between source and target. The typed text is put first as its own suggestion unless the
 * server returned it exactly. Rows are single-line dropdown TextViews.
 */
package pl.milerio.view.flashcards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.FlashcardApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardQASuggestionModel;

public class FlashcardSuggestionAdapter extends ArrayAdapter<FlashcardQASuggestionModel> {
    /**
     * An empty value selects completion search; any other value switches filtering to translation
     * suggestions of this text.
     */
    private String secondaryQuery = "";
    private String sourceLang;
    private String targetLang;

    public FlashcardSuggestionAdapter(@NonNull Context context, String sourceLang, String targetLang) {
        // The resource id is never used, since getView inflates its own row layout.
        super(context, -1);
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
    }

    /**
     * On an IOException it returns an empty list. A null response body is passed through and
     * replaced in performFiltering.
     */
    private List<FlashcardQASuggestionModel> searchByText(String text) {
        try {
            return MilerioApplication.getInstance().getPremiumRequester().createService(FlashcardApi.class).getCompletions(text, targetLang, 2).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private List<FlashcardQASuggestionModel> searchByLanguages(String text) {
        try {
            return MilerioApplication.getInstance().getPremiumRequester().createService(FlashcardApi.class).getTranslationSuggestions(text, sourceLang, targetLang, 2).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<FlashcardQASuggestionModel>();
        }
    }

    public void setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
    }

    public void setSecondaryQuery(String secondaryQuery) {
        this.secondaryQuery = secondaryQuery;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The suggestion's text is what the field shows when a row is picked.
                return ((FlashcardQASuggestionModel) resultValue).getText();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (TextUtils.isEmpty(constraint)) {
                    // Empty input yields results with no values and a count of 0, so
                    // publishResults clears the list and invalidates it.
                    return new FilterResults();
                }

                boolean add = true;
                FlashcardQASuggestionModel input = new FlashcardQASuggestionModel();
                input.setCounter(1);
                input.setText(constraint.toString());

                List<FlashcardQASuggestionModel> suggestions;
                if (TextUtils.isEmpty(secondaryQuery)) {
                    suggestions = searchByText(constraint.toString());
                } else {
                    suggestions = searchByLanguages(secondaryQuery);
                }
                if (suggestions == null) {
                    suggestions = new ArrayList<>();
                }

                // Example: typing "cat" with server results ["cats", "category"] gives ["cat",
                // "cats", "category"]. If "cat" is already among the results, nothing is inserted.
                for (FlashcardQASuggestionModel item : suggestions) {
                    if (item.getText().equals(constraint.toString())) {
                        add = false;
                        break;
                    }
                }

                if (add) {
                    suggestions.add(0, input);
                }

                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                FlashcardSuggestionAdapter.this.clear();

                List<FlashcardQASuggestionModel> suggestions = (List<FlashcardQASuggestionModel>) results.values;
                if (suggestions != null) {
                    for (FlashcardQASuggestionModel item : suggestions) {
                        FlashcardSuggestionAdapter.this.add(item);
                    }
                }

                // With no results, the adapter invalidates its data instead of reporting a change.
                if (results.count > 0) {
                    FlashcardSuggestionAdapter.this.notifyDataSetChanged();
                } else {
                    FlashcardSuggestionAdapter.this.notifyDataSetInvalidated();
                }
            }
        };
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView rowView;

        // Recycled rows are reused as TextViews, matching the layout inflated below.
        if (convertView != null) {
            rowView = (TextView) convertView;
        } else {
            rowView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        rowView.setText(getItem(position).getText());
        return rowView;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }
}
