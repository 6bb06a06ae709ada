/*
 * Presents a single-choice list of languages, limited to the codes passed in, for picking the
 * interface language. The constructor looks up the chosen code in the local database to preselect
 * it. onRestoreInstanceState then restores any saved choice, filters the stored languages and
 * pushes them to the view with the system language first. toggleSelection keeps at most one
 * language marked and drives the view's next button, and onSaveInstanceState parcels the current
 * choice so it survives recreation.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;

import org.parceler.Parcels;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class InterfaceLanguagePresenter extends BasePresenter<NativeLanguageView> {

    /**
     * Codes a language must have to be listed; a fixed-size list backed by the constructor's
     * array, used here only for contains checks.
     */
    private final List<String> allowedCodes;
    /**
     * The single current choice, or null when nothing is chosen; null lets filterLanguages fall
     * back to the system language.
     */
    private LanguageGridDto selectedLanguage;

    InterfaceLanguagePresenter(String[] allowedCodes, String chosenCode, NativeLanguageView view) {
        super(view);
        this.allowedCodes = Arrays.asList(allowedCodes);

        LanguageModel chosenLanguage = MilerioApplication.getInstance()
                .getLocalDatabase().findLanguageByCode(chosenCode);
        // An unknown code leaves nothing preselected here.
        if(chosenLanguage != null)
            selectedLanguage = new LanguageGridDto(chosenLanguage, chosenLanguage.getNameNative());

        setScreenName("Interface Language");
    }

    private List<LanguageGridDto> filterLanguages(List<LanguageModel> allLanguages) {
        List<LanguageGridDto> filtered = new ArrayList<>(allLanguages.size());
        String systemLanguage = LanguageManager.getSystemLanguage();
        LanguageGridDto systemLanguageElement = null;

        LanguageGridDto lgd;
        for(LanguageModel l : allLanguages) {
            if(!allowedCodes.contains(l.getCode())) continue;
            // Entries whose name is just a dash are left out even when their code is allowed.
            if(l.getName().trim().equals("-")) continue;
            lgd = new LanguageGridDto(l, l.getNameNative());
            boolean selected = selectedLanguage != null &&
                    l.getCode().equals(selectedLanguage.getLanguage().getCode());
            lgd.setMarked(selected);

            // The system language is always listed first
            if(l.getCode().equals(systemLanguage)) {
                // The system language becomes the selection only when nothing was chosen before,
                // so a passed-in or restored choice wins.
                if(selectedLanguage == null) {
                    selectedLanguage = lgd;
                    lgd.setMarked(true);
                }
                systemLanguageElement = lgd;
                continue;
            }
            filtered.add(lgd);
        }
        // Inserted at index 0 after the loop so it leads the list, e.g. allowed [de, fr, es] with
        // system language es gives [es, de, fr].
        if(systemLanguageElement != null)
            filtered.add(0, systemLanguageElement);
        return filtered;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(selectedLanguage != null)
            outState.putParcelable(KEY_SELECTED_LANGUAGE, Parcels.wrap(selectedLanguage));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        // A restored choice replaces the one found in the constructor, so the filtering below
        // marks the saved language.
        if(savedState != null && savedState.containsKey(KEY_SELECTED_LANGUAGE)) {
            selectedLanguage = (LanguageGridDto) Parcels.unwrap(savedState.getParcelable(KEY_SELECTED_LANGUAGE));
        }

        LanguageManager localDb = MilerioApplication.getInstance().getLocalDatabase();
        // Filtering runs after the restore because it reads selectedLanguage and may set it.
        getView().showLanguages(filterLanguages(localDb.getLanguages()));
        getView().setNextEnabled(selectedLanguage != null);
    }

    public LanguageGridDto getSelectedLanguage() {
        return selectedLanguage;
    }

    void toggleSelection(LanguageGridDto language) {
        if(selectedLanguage != null)
            getView().setLanguageMarked(selectedLanguage, false);

        // Clicking the language already chosen clears the choice; the comparison uses
        // LanguageGridDto.equals.
        if(language.equals(selectedLanguage)) {
            selectedLanguage = null;
        } else {
            selectedLanguage = language;
            getView().setLanguageMarked(language, true);
        }
        getView().setNextEnabled(selectedLanguage != null);
    }

    private static final String KEY_SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
}
