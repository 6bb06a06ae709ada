/*
 * Drives a language-choice screen in two flows. When the presenter is created, it reads the stored
 * languages, drops the ones without a name and shows them with a preselected index. When the user
 * picks a language, it runs a strict chain of asynchronous steps: updateLanguageAndLevel, a local
 * save, updateLanguage, a language-list load, a default-languages load, and finally saveLanguage.
 * Each step starts only from the previous step's onSuccess. An onError at any step ends the chain,
 * hides loading and shows the error.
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

public class LanguageSelectionPresenter extends BasePresenter<LanguageSelectionView> {

    private DefaultLanguagesLoader defaultLanguagesLoader;

    /**
     * Handles of the two server calls, kept so onDestroy can cancel whichever has started; each
     * stays null until its step first runs.
     */
    private ApiCall settingsRequest;
    private ApiCall languageRequest;

    public LanguageSelectionPresenter(LanguageSelectionView view) {
        super(view);
    }

    /**
     * Public entry for the user's pick; it only starts the chain at registerUser. languageName is
     * the value later sent to the server and saved as the language code.
     */
    public void selectLanguage(final String language, final String languageName) {
        registerUser(language, languageName);
    }

    private void registerUser(final String language, final String languageName) {
        // Loading is switched off only by the error handlers; a successful chain ends in the
        // view's onLanguageSaved instead.
        getView().setLoading(true);
        final HashMap<String, String> languages = new HashMap<>();
        AnalyticsTracker.trackLearningLanguages(languages);

        // The chosen language goes in under this fixed key; the resulting single-entry map is both
        // the request body and, on success, what is saved locally.
        languages.put("zh", language);
        settingsRequest = MilerioApplication.getInstance()
                .getPremiumRequester()
                .request(new ResponseCallback<Void, LanguageApi>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi api) {
                        return api.updateLanguageAndLevel(languages);
                    }

                    @Override
                    public void onSuccess(Void data) {
                        // The local save runs only after the server has accepted the update, so a
                        // failed request leaves the stored learning languages unchanged.
                        MilerioApplication.getInstance().getLocalDatabase().saveLearningLanguages(languages);
                        // Second step of the chain, started only once the first request has
                        // succeeded.
                        updateLanguageOnServer(languageName);
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().setLoading(false);
                        getView().showError(e);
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
                        // Sends the code together with the interface language resolved at the
                        // moment the call is built.
                        return api.updateLanguage(languageCode, LanguageManager.resolveInterfaceLanguage());
                    }

                    @Override
                    public void onSuccess(Void data) {
                        // Third step: the server accepted the language, so the language list is
                        // refreshed next.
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
     * Fourth step. Only its success reaches saveLanguage, so the code is stored locally only after
     * every earlier request has succeeded.
     */
    private void loadDefaultLanguages(final String languageCode) {
        defaultLanguagesLoader = new DefaultLanguagesLoader(new EmptyCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception e) {
                // The view may have been detached while the loader ran, so it is touched only when
                // still present.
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

    /**
     * The list the loader delivers is not used here; only its success moves the chain on to the
     * default languages.
     */
    private void loadLanguageList(final String languageCode) {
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
     * Walks from the end so that a removal does not shift the indices still to be visited. For
     * example, names ["A", "-", ""] are checked at index 2 (removed), then 1 (removed), then 0
     * (kept), leaving ["A"]. TextUtils.isEmpty is true for null too, so null names are dropped and
     * equals is never called on null.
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
        // The comparison is exact and case-sensitive, so a locale string such as "en_US" matches
        // only a code equal to "en_US", not "en". An empty list also yields 0.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(currentLang)) {
                return i;
            }
        }
        return 0;
    }

    private void loadLanguages() {
        // Locale.toString joins language and country with an underscore, for example "en_US"; the
        // result is what findLanguageIndex compares codes against.
        String languageCode = Locale.getDefault().toString();
        List<LanguageModel> languages = MilerioApplication.getInstance().getLocalDatabase().getLanguages();
        removeEmptyLanguages(languages);
        int languageIndex = findLanguageIndex(languageCode, languages);
        getView().showLanguages(languages, languageIndex);
    }

    /**
     * Last step of the chain. It writes the code into the premium model and persists it through
     * user settings, also stores it as the native language in the local database, then notifies
     * the view if attached. Finally it posts LanguageChangedEvent on the default EventBus for any
     * subscribers.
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
        // The list comes from local data only, so it is shown as soon as the presenter is created,
        // with no network call.
        loadLanguages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the two requests has been started; the onCanceled handlers in both
        // callbacks do nothing.
        if (settingsRequest != null) {
            settingsRequest.cancel();
        }
        if (languageRequest != null) {
            languageRequest.cancel();
        }
    }
}
