/*
 * Loads the language list, filters it to a fixed set of codes and keeps one selected item that the
 * view reflects. Construction starts LanguageListLoader at once. On success the list is built, and
 * Next is enabled only if a language is already selected. buildLanguageItems moves the
 * device-language entry to the front and preselects it when nothing is chosen yet. The selection
 * is saved to and restored from the Bundle, and a restore rebuilds the list from the local
 * database.
 */
package pl.milerio.view.instantapp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.splash.LanguageListLoader;

import app.base.EmptyCallback;

import org.parceler.Parcels;

import app.mvp.BasePresenter;

class InstantAppPresenter extends BasePresenter<InstantAppView> {

    /**
     * Only these codes pass the filter, and each one also has an entry in languageIds, so any item
     * built here maps to an id.
     */
    private final List<String> supportedCodes = Arrays.asList("en", "es", "fr");

    /**
     * Numeric id for each supported code, read by getSelectedLanguageId and passed on to the quiz.
     */
    public static Map<String, Integer> languageIds = new HashMap<String, Integer>();

    static {
        languageIds.put("en", 974716);
        languageIds.put("es", 974707);
        languageIds.put("fr", 974708);
    }

    private LanguagesGridAdapter.LanguageGridDto selectedLanguage;
    private LanguageListLoader languageLoader;

    InstantAppPresenter(@NonNull InstantAppView view) {
        super(view);
        // Loading begins as soon as the presenter exists; the callbacks below call getView() when
        // the loader finishes.
        loadLanguages();
    }

    private void loadLanguages() {
        languageLoader = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
            @Override
            public void onSuccess(List<LanguageModel> data) {
                super.onSuccess(data);
                getView().showLanguages(buildLanguageItems(data));
                getView().setNextEnabled(selectedLanguage != null);
                getView().showLoading(false);
            }

            @Override
            public void onError(Exception error) {
                getView().showLoading(false);
                getView().showError(error);
            }
        });
        languageLoader.start();
    }

    private List<LanguagesGridAdapter.LanguageGridDto> buildLanguageItems(List<LanguageModel> languages) {
        List<LanguagesGridAdapter.LanguageGridDto> items = new ArrayList<>(languages.size());

        LanguagesGridAdapter.LanguageGridDto nativeSystemLanguage = null;

        String systemLanguage = LanguageManager.getSystemLanguage();

        for (LanguageModel l : languages) {
            // Skips unsupported codes and entries whose name is only "-" after trimming.
            if (!supportedCodes.contains(l.getCode()) || l.getName().trim().equals("-")) {
                continue;
            }
            LanguagesGridAdapter.LanguageGridDto item = new LanguagesGridAdapter.LanguageGridDto(l, l.getNameNative());
            // Matching is by code, so a restored selection, which is a different object, still
            // marks the corresponding new item.
            item.setMarked(selectedLanguage != null && l.getCode().equals(selectedLanguage.getLanguage().getCode()));
            // Example: with system language "fr" and input en, fr, es, the loop collects en and
            // es, then fr is inserted at index 0, giving fr, en, es. fr is marked and selected if
            // nothing was selected before.
            if (l.getCode().equals(systemLanguage)) {
                nativeSystemLanguage = item;
                // A choice the user made, or one that was restored, takes precedence over the
                // device language.
                if (selectedLanguage == null) {
                    selectedLanguage = item;
                    item.setMarked(true);
                }
            } else {
                items.add(item);
            }
        }
        if (nativeSystemLanguage != null) items.add(0, nativeSystemLanguage);
        return items;
    }

    void toggleLanguage(LanguagesGridAdapter.LanguageGridDto item) {
        // The old item is always unmarked first. Tapping the selected item again clears the
        // selection, which disables Next. Tapping a different item moves the mark to it.
        if  (selectedLanguage != null) getView().updateLanguageSelection(selectedLanguage, false);
        if (item.equals(selectedLanguage)) {
            selectedLanguage = null;
        } else {
            selectedLanguage = item;
            getView().updateLanguageSelection(item, true);
        }
        getView().setNextEnabled(selectedLanguage != null);
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        if (selectedLanguage != null) {
            // The key is written only when something is selected, which is why restore checks
            // containsKey.
            b.putParcelable("SELECTED_LANGUAGE", Parcels.wrap(selectedLanguage));
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);
        if (b != null && b.containsKey("SELECTED_LANGUAGE")) {
            this.selectedLanguage = Parcels.unwrap(b.getParcelable("SELECTED_LANGUAGE"));
        }
        // The restore builds the list directly from the local database instead of waiting for the
        // loader.
        LanguageManager manager = MilerioApplication.getInstance().getLocalDatabase();
        getView().showLanguages(buildLanguageItems(manager.getLanguages()));
        getView().setNextEnabled(selectedLanguage != null);
    }

    Integer getSelectedLanguageId() {
        // Throws NullPointerException when nothing is selected; the fragment avoids this by
        // keeping Next disabled in that state.
        return languageIds.get(selectedLanguage.getLanguage().getCode());
    }
}
