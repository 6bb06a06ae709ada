/*
 * Callbacks that LanguageSelectionPresenter drives: error and loading display, confirmation after
 * saving, and the filtered list with its preselected index.
 */
package pl.milerio.view.onboarding.learninglanguage;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;

public interface LanguageSelectionView {

    void showError(Exception e);

    void setLoading(boolean loading);

    void onLanguageSaved();

    void showLanguages(List<LanguageModel> languages, int index);
}
