/*
 * Calls the presenter uses to drive the language screen: the loading indicator, error display, the
 * item list, per-item marking and whether the Next button is enabled.
 */
package pl.milerio.view.instantapp;

import java.util.List;

import pl.milerio.view.language.grid.LanguagesGridAdapter;

public interface InstantAppView {

    void showLoading(boolean isLoading);

    void showError(Exception exception);

    void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> items);

    void updateLanguageSelection(LanguagesGridAdapter.LanguageGridDto item, boolean selected);

    void setNextEnabled(boolean enabled);

}
