/*
 * Drives the learning-language screen. When the presenter is created, it reads the stored
 * languages, removes unnamed ones and shows them with a preselected index. submitRegistration then
 * runs a chain of asynchronous steps: send learning languages and levels, save them locally, send
 * the chosen language, reload the language list, load the default languages, and store the code.
 * Each step begins only from the previous onSuccess. Any onError stops the chain, turning loading
 * off and showing the error.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.LanguageApi;
import app.api.LanguageApi2;
import app.async.ResponseCallback;
import app.base.EmptyCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.events.LanguageChangedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguageListLoader;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

public class LearningLanguagePresenter extends BasePresenter<LearningLanguageView> {

    private DefaultLanguagesLoader defaultLanguagesLoader;

    /**
     * Handles of the two server calls; onDestroy cancels whichever is non-null, and each stays
     * null until its step has run.
     */
    private ApiCall settingsRequest;
    private ApiCall languageRequest;

    public LearningLanguagePresenter(LearningLanguageView view) {
        super(view);
    }

    /**
     * Copies the caller's map entry by entry into a new HashMap sized to it, so later changes to
     * languagesMap cannot alter what is sent, tracked or saved.
     */
    public void submitRegistration(HashMap<String, String> languagesMap, final LanguageModel language) {
        final HashMap<String, String> languages = new HashMap<>(languagesMap.size());
        for (Map.Entry<String, String> entry : languagesMap.entrySet()) {
            languages.put(entry.getKey(), entry.getValue());
        }

        // Loading is turned off only on error; a successful chain ends with the view's
        // onLanguageSaved.
        getView().setLoading(true);
        AnalyticsTracker.trackLearningLanguages(languages);
        settingsRequest = MilerioApplication.getInstance()
                .getPremiumRequester()
                .request(new ResponseCallback<Void, LanguageApi>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi api) {
                        return api.updateLanguageAndLevel(languages);
                    }

                    @Override
                    public void onSuccess(Void data) {
                        // The learning languages are stored locally only after the server has
                        // accepted them.
                        MilerioApplication.getInstance().getLocalDatabase().saveLearningLanguages(languages);
                        // The chosen language's code, not the map, is what the remaining steps
                        // send and finally store.
                        updateLanguageOnServer(language.getCode());
                    }

                    @Override
                    public void onError(Exception e) {
                        // Guards against the view having been detached while the request was in
                        // flight.
                        if (getView() != null) {
                            getView().setLoading(false);
                            getView().showError(e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, LanguageApi.class);
    }

    private void updateLanguageOnServer(final String languageCode) {
        languageRequest = MilerioApplication.getInstance()
                .getPremiumRequester()
                .request(new ResponseCallback<Void, LanguageApi2>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi2 api) {
                        // The interface language is resolved when the call is built and sent
                        // alongside the code.
                        return api.updateLanguage(languageCode, LanguageManager.resolveInterfaceLanguage());
                    }

                    @Override
                    public void onSuccess(Void data) {
                        // Third step: the language list is reloaded only after the server accepted
                        // the language.
                        loadLanguageList(languageCode);
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().setLoading(false);
                        getView().showError(e);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, LanguageApi2.class);
    }

    /**
     * Only this loader's success leads to saveLanguage, so the code is stored only after every
     * earlier step has succeeded.
     */
    private void loadDefaultLanguages(final String languageCode) {
        defaultLanguagesLoader = new DefaultLanguagesLoader(new EmptyCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().setLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onSuccess(DefaultLanguagesModel defaultLanguagesModel) {
                super.onSuccess(defaultLanguagesModel);
                saveLanguage(languageCode);
            }
        });
        defaultLanguagesLoader.start();
    }

    private void loadLanguageList(final String languageCode) {
        // The delivered list is not used here; success just moves the chain on to the default
        // languages.
        LanguageListLoader languageListLoader = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (getView() != null) {
                    getView().setLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onSuccess(List<LanguageModel> languageModels) {
                super.onSuccess(languageModels);
                loadDefaultLanguages(languageCode);
            }
        });
        languageListLoader.start();
    }

    /**
     * Iterates backwards so that removing an item does not skip the one after it. For example,
     * names ["", "B", "-"] are checked at index 2 (removed), then 1 (kept), then 0 (removed),
     * leaving ["B"]. Null names count as empty.
     */
    private void removeEmptyLanguages(List<LanguageModel> languages) {
        for (int i = languages.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(languages.get(i).getName()) ||
                    languages.get(i).getName().equals("-")) {
                languages.remove(i);
            }
        }
    }

    // Falls back to the first language when no code matches
    private int findLanguageIndex(String currentLang, List<LanguageModel> languages) {
        // Compares against the default locale string exactly, so "pl_PL" matches only a code of
        // "pl_PL". An empty list also returns 0.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(currentLang)) {
                return i;
            }
        }
        return 0;
    }

    private void loadLanguages() {
        // Locale.toString yields language and country joined by an underscore, such as "en_US".
        String languageCode = Locale.getDefault().toString();
        List<LanguageModel> languages = MilerioApplication.getInstance().getLocalDatabase().getLanguages();
        removeEmptyLanguages(languages);
        int languageIndex = findLanguageIndex(languageCode, languages);
        getView().showLanguages(languages, languageIndex);
    }

    /**
     * Sets the code on the premium model and saves it through user settings, also saves it as the
     * native language in the local database, and notifies the view if attached. It then posts
     * LanguageChangedEvent on the default EventBus.
     */
    private void saveLanguage(String languageCode) {
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremiumModel();
        premiumModel.setLanguage(languageCode);
        AnalyticsTracker.trackNativeLanguage(premiumModel.getLanguage());
        MilerioApplication.getInstance().getUserSettings().savePremiumModel(premiumModel);
        MilerioApplication.getInstance().getLocalDatabase().saveNativeLanguage(languageCode);
        if (getView() != null) {
            getView().onLanguageSaved();
        }
        EventBus.getDefault().post(new LanguageChangedEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language list is built from local data at creation time, without waiting for any
        // request.
        loadLanguages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests that have been started; both onCanceled handlers are empty.
        if (settingsRequest != null) {
            settingsRequest.cancel();
        }
        if (languageRequest != null) {
            languageRequest.cancel();
        }
    }
}
