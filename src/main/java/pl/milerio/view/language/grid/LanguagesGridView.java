/*
 * View contract for the learning-language grid: next-button state, a confirmation step, closing
 * and a no-languages state, on top of BaseView's list display.
 */
package pl.milerio.view.language.grid;

import java.util.List;

import app.mvp.BaseView;

import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;

public interface LanguagesGridView extends BaseView<List<LanguageGridDto>> {
    void setNextEnabled(boolean enabled);
    void showLanguageConfirmation();
    void closeScreen();
    void showNoLanguages();
}
