/*
 * Callbacks the native- and interface-language presenters use to drive their screen: list display,
 * item and next-button enabling, marking a single item, navigation to the grid, the main screen or
 * back, and loading and error display.
 */
package pl.milerio.view.language.grid;

import java.util.List;

import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;

interface NativeLanguageView {

    void showLanguages(List<LanguageGridDto> languages);
    void setItemsEnabled(boolean enabled);
    void setNextEnabled(boolean enabled);
    void setLanguageMarked(LanguageGridDto selectedLanguage, boolean mark);
    void openLanguageGrid();
    void openMainActivity();
    void showLoading(boolean show);
    void closeScreen();
    void showError(Exception error);

}
