/*
 * Runs the native-language choice: it builds the list from the local database with the system
 * language first, keeps one selection, and saves each clicked language to the server at once. A
 * successful save updates the stored premium settings and the local database. Then, in the
 * dedicated app, it may load default languages and the language list before opening the main
 * screen; in other builds it opens the learning-language grid when no language was passed in, or
 * closes the screen. saveTask, splashTask and lessonCreationTask hold the running calls so
 * onDestroy can cancel them.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import app.api.LanguageApi2;
import app.async.ResponseCallback;
import app.base.EmptyCallback;
import app.helpers.AppEnvironment;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguageListLoader;

import org.parceler.Parcels;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

class NativeLanguagePresenter extends BasePresenter<NativeLanguageView> {

    private LanguageGridDto selectedLanguage;
    /**
     * Code passed in at creation; null decides that a successful save in non-dedicated builds
     * opens the grid instead of closing.
     */
    private final String languageCode;

    /**
     * References to running calls, cancelled in onDestroy; each new start replaces the previous
     * reference.
     */
    private ApiCall<Void> saveTask;
    private LanguageListLoader splashTask;
    private DefaultLanguagesLoader lessonCreationTask;

    NativeLanguagePresenter(String chosenLanguage, NativeLanguageView view) {
        super(view);
        this.languageCode = chosenLanguage;

        LanguageModel chosenLang = MilerioApplication.getInstance()
                .getLocalDatabase().findLanguageByCode(chosenLanguage);
        if(chosenLang != null)
            selectedLanguage = new LanguageGridDto(chosenLang, chosenLang.getNameNative());

        setScreenName("Native Language");
    }

    private List<LanguageGridDto> filterLanguages(List<LanguageModel> allLanguages) {
        List<LanguageGridDto> filtered = new ArrayList<>(allLanguages.size());
        String systemLanguage = LanguageManager.getSystemLanguage();
        LanguageGridDto systemLanguageElement = null;

        LanguageGridDto lgd;
        for(LanguageModel l : allLanguages) {
            // Entries whose name is just a dash are skipped; unlike the interface-language list,
            // no code filter applies.
            if(l.getName().trim().equals("-")) continue;
            lgd = new LanguageGridDto(l, l.getNameNative());
            boolean selected = selectedLanguage != null &&
                    l.getCode().equals(selectedLanguage.getLanguage().getCode());
            lgd.setMarked(selected);

            // The system language is always listed first
            if(l.getCode().equals(systemLanguage)) {
                // The system language becomes the selection only when no choice came from the
                // constructor or a restore.
                if(selectedLanguage == null) {
                    selectedLanguage = lgd;
                    lgd.setMarked(true);
                }
                systemLanguageElement = lgd;
                continue;
            }
            filtered.add(lgd);
        }
        // Inserted at index 0, e.g. stored [de, es, fr] with system language es gives [es, de,
        // fr].
        if(systemLanguageElement != null)
            filtered.add(0, systemLanguageElement);
        return filtered;
    }

    /**
     * On success the dedicated app chains into loadLanguages, which hides loading and opens the
     * main screen; other builds hide loading and open the grid.
     */
    public void startLessonCreation() {
        lessonCreationTask = new DefaultLanguagesLoader(new EmptyCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception error) {
                getView().showLoading(false);
                getView().showError(error);
            }

            @Override
            public void onSuccess(DefaultLanguagesModel result) {
                super.onSuccess(result);
                if(AppEnvironment.isDedicatedApp()) {
                    loadLanguages();
                } else {
                    getView().showLoading(false);
                    getView().openLanguageGrid();
                }
            }
        });
        lessonCreationTask.start();
    }


    void selectLanguage(LanguageGridDto language) {
        if(selectedLanguage != null)
            getView().setLanguageMarked(selectedLanguage, false);

        // Clicking the current choice clears it; any other click moves the mark to the new item.
        if(language.equals(selectedLanguage)) {
            selectedLanguage = null;
        } else {
            selectedLanguage = language;
            getView().setLanguageMarked(language, true);
        }
        getView().setNextEnabled(selectedLanguage != null);
        // The save runs on every click with the clicked item, whether it ended up marked or
        // unmarked.
        saveLanguage(language);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(saveTask != null) saveTask.cancel();
        if(splashTask != null) splashTask.cancelCall();
        if(lessonCreationTask != null) lessonCreationTask.cancelCall();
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

        if(savedState != null && savedState.containsKey(KEY_SELECTED_LANGUAGE)) {
            // A restored choice overrides the constructor's lookup, so the list built below marks
            // the saved language.
            selectedLanguage = (LanguageGridDto) Parcels.unwrap(savedState.getParcelable(KEY_SELECTED_LANGUAGE));
        }

        LanguageManager localDb = MilerioApplication.getInstance().getLocalDatabase();
        // Filtering comes after the restore because it reads selectedLanguage and may set it.
        getView().showLanguages(filterLanguages(localDb.getLanguages()));
        getView().setNextEnabled(selectedLanguage != null);
    }


    public void saveLanguage(final LanguageGridDto selected) {
        // Loading is shown and item clicks and next are turned off until the call ends, so no
        // second click starts another save meanwhile.
        getView().showLoading(true);
        getView().setNextEnabled(false);
        getView().setItemsEnabled(false);
        saveTask = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<Void, LanguageApi2>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi2 api) {
                        // Sends the chosen code together with the interface language resolved by
                        // LanguageManager.
                        return api.updateNativeLanguage(selected.getLanguage().getCode(),
                                pl.milerio.utils.LanguageManager.resolveInterfaceLanguage());
                    }

                    @Override
                    public void onSuccess(Void result) {
                        // Premium settings are read, given the new language, written back, and
                        // then the same code goes to the local database.
                        PremiumModel limit = MilerioApplication.getInstance()
                                .getUserSettings().getPremium();
                        limit.setLanguage(selected.getLanguage().getCode());

                        AnalyticsTracker.trackNativeLanguage(limit.getLanguage());

                        MilerioApplication.getInstance().getUserSettings()
                                .setPremium(limit);
                        MilerioApplication.getInstance().getLocalDatabase()
                                .setNativeLanguage(limit.getLanguage());

                        getView().showLoading(false);
                        getView().setItemsEnabled(true);
                        getView().setNextEnabled(true);

                        // In the dedicated app the screen stays as it is unless default languages
                        // should be loaded, which starts startLessonCreation.
                        if(AppEnvironment.isDedicatedApp()) {
                            boolean shouldCreateLesson = MilerioApplication.getInstance().getUserSettings().shouldLoadDefaultLanguages();
                            if(shouldCreateLesson)
                                startLessonCreation();
                        }
                        else if(NativeLanguagePresenter.this.languageCode == null) {
                            getView().openLanguageGrid();
                        } else {
                            getView().closeScreen();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().showLoading(false);
                        // Item clicks come back on failure so the user can pick again.
                        getView().setItemsEnabled(true);
                        getView().setNextEnabled(selected != null);
                        getView().showError(e);
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi2.class);
    }

    /**
     * Fetches the language list again; on success it hides loading and opens the main screen, on
     * error it shows the error.
     */
    public void loadLanguages() {
        splashTask = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
            @Override
            public void onError(Exception error) {
                getView().showLoading(false);
                getView().showError(error);
            }

            @Override
            public void onSuccess(List<LanguageModel> result) {
                super.onSuccess(result);
                getView().showLoading(false);
                getView().openMainActivity();
            }
        });
        splashTask.start();
    }

    private static final String KEY_SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

}
