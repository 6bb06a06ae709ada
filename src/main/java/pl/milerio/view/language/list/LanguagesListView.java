/*
 * Calls the language-list presenter makes on its screen: rows, loading and error state, the next
 * button, details and finishing.
 */
package pl.milerio.view.language.list;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;

interface LanguagesListView {

    void showEmptyState();

    void setLoading(boolean isLoading);

    void showError(Exception e);

    void onFinished();

    void showLanguages(final List<LanguagesListAdapter.ListItem> items);

    void setNextEnabled(boolean isEnabled);

    void showLanguageDetails(LanguageModel languageModel);
}
