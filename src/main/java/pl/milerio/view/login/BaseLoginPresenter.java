/*
 * Runs the sign-in sequence after credentials are checked, as one chain of network steps.
 * requestToken saves the token and then calls loadPremiumAccount. That step may sync the interface
 * language, then loads the language list, the learning languages, optionally the default
 * languages, then the premium offers. Finally it waits for a remote config fetch before telling
 * the view that login succeeded. Each step starts the next one from its success callback, and any
 * failure hides the progress and hands the exception to the view. Each step's call or loader is
 * kept in a field so that onDestroy can cancel it.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.LanguageApi;
import app.api.LanguageApi2;
import app.api.PremiumApi;
import app.async.ResponseCallback;
import app.base.EmptyCallback;
import app.network.ApiCall;
import pl.milerio.utils.NotificationHelper;
import app.helpers.LearningReminders;
import app.mvp.BasePresenter2;
import app.mvp.MvpView;

import java.util.List;
import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.ReferrerModel;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguageListLoader;

public abstract class BaseLoginPresenter extends BasePresenter2 {

    private final MvpView view;
    private final UserSettings settings;
    /**
     * The call fields each hold only the most recent request of their kind, which is the one
     * onDestroy cancels.
     */
    private ApiCall<TokenModel> tokenCall;
    /**
     * Filled in later from the install-referrer callback. It stays null until then, and for good
     * if the service does not answer OK.
     */
    private ReferrerModel referrerModel;
    /**
     * Supplied by the subclass and may be null; LoginPresenter always passes null.
     */
    private final String referrer;
    private ApiCall<PremiumModel> premiumCall;
    /**
     * Shared by loadLanguages and loadLanguagesThenSetInterface, so it keeps only whichever loader
     * started last.
     */
    private LanguageListLoader languagesLoader;
    private ApiCall<Void> languageUpdateCall;
    private ApiCall<Map<String, String>> translationsCall;
    private DefaultLanguagesLoader defaultLanguagesLoader;
    private PremiumsPresenter premiumsLoader;

    public BaseLoginPresenter(MvpView view, String referrer, Context context) {
        this.view = view;
        this.referrer = referrer;
        this.settings = MilerioApplication.getInstance().getUserSettings();

        // The referrer lookup runs in the background and nothing waits for it, so getReferrerJson
        // called before it finishes sees a null model.
        requestInstallReferrer(context);
    }

    private void cancelTokenCall() {
        if (tokenCall != null) {
            tokenCall.cancel();
        }
    }

    private void cancelPremiumCall() {
        if (premiumCall != null) {
            premiumCall.cancel();
        }
    }

    /**
     * Connects to the install-referrer service and, on an OK response, wraps the returned details
     * in referrerModel. Exceptions from building or starting the client are sent to analytics and
     * leave the model null.
     */
    private void requestInstallReferrer(Context context) {
        try {
            InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            final InstallReferrerClient thisClient = client;
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            referrerModel = new ReferrerModel(thisClient.getInstallReferrer());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every response code, so the connection is released after the single
                    // setup result even when no details were read.
                    thisClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    private void notifyView(boolean isRegister, String buttonName, String eventName, Map learningLanguages){
        if (view != null) {
            view.onLoginSuccess(isRegister, buttonName, eventName, learningLanguages);
        }
    }

    /**
     * The list loader's result is not used here; a successful load only moves the chain on to
     * loadTranslations.
     */
    private void loadLanguages(boolean isRegister, String buttonName, String eventName) {
        languagesLoader = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {

            @Override
            public void onSuccess(List<LanguageModel> languageModels) {
                super.onSuccess(languageModels);
                loadTranslations(isRegister, buttonName, eventName);
            }

            @Override
            public void onError(Exception exception) {
                view.showLoginProgress(false);
                view.onError(exception);
            }

        });
        languagesLoader.start();
    }

    /**
     * Used when no languages are cached yet. After the interface update succeeds,
     * setInterfaceLanguage calls loadLanguages, so the list is requested a second time before the
     * translations.
     */
    private void loadLanguagesThenSetInterface(boolean isRegister, String buttonName, String eventName) {
        languagesLoader = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {

            @Override
            public void onSuccess(List<LanguageModel> languageModels) {
                super.onSuccess(languageModels);
                setInterfaceLanguage(isRegister, buttonName, eventName);
            }

            @Override
            public void onError(Exception exception) {
                view.showLoginProgress(false);
                view.onError(exception);
            }

        });
        languagesLoader.start();
    }

    /**
     * Takes the map returned by getLanguageAndLevel, stores it as the learning languages and
     * reports it to analytics. The same map is then carried to the view as learningLanguages.
     */
    private void loadTranslations(final boolean isRegister, final String buttonName, final String eventName) {
        translationsCall = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<Map<String, String>, LanguageApi>() {

            @Override
            public ApiCall<Map<String, String>> createCall(LanguageApi api) {
                return api.getLanguageAndLevel();
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                MilerioApplication.getInstance().getLanguageSettings().setLearningLanguages(result);

                AnalyticsTracker.trackLearningLanguages(result);
                AnalyticsTracker.trackNativeLanguageFromPremium();

                // Both branches end in loadPremiums with the same map. When the subscription offer
                // is due, the default languages are loaded first.
                if(settings.shouldShowSubscriptionOffer()){
                    loadDefaultLanguages(isRegister, buttonName, eventName, result);
                } else {
                    loadPremiums(isRegister, buttonName, eventName, result);
                }
            }

            @Override
            public void onError(Exception e) {
                view.showLoginProgress(false);
                view.onError(e);
            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi.class);
    }

    /**
     * Only sequences the chain: the default-languages result is not kept here, and on success the
     * chain continues with loadPremiums.
     */
    private void loadDefaultLanguages(final boolean isRegister, final String buttonName, final String eventName, final Map<String, String> learningLanguages) {
        defaultLanguagesLoader = new DefaultLanguagesLoader(new EmptyCallback<DefaultLanguagesModel>() {

            @Override
            public void onSuccess(DefaultLanguagesModel result) {
                super.onSuccess(result);
                loadPremiums(isRegister, buttonName, eventName, learningLanguages);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                view.showLoginProgress(false);
                view.onError(exception);
            }

        });
        defaultLanguagesLoader.start();
    }

    /**
     * The view is notified only from the remote config fetch callback, so it navigates after the
     * fetch has completed.
     */
    private void notifyViewOnMain(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages){

        RemoteConfigManager.getInstance().fetch(() -> {
            notifyView(isRegister, buttonName, eventName, learningLanguages);
        });
    }

    /**
     * PremiumsPresenter saves the first offer to user settings in its own onSuccess before this
     * callback runs.
     */
    private void loadPremiums(final boolean isRegister, final String buttonName, final String eventName, final Map<String, String> learningLanguages) {
        premiumsLoader = new PremiumsPresenter(new EmptyCallback<ListContainerModel<PremiumsModel>>() {

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result) {
                super.onSuccess(result);
                notifyViewOnMain(isRegister, buttonName, eventName, learningLanguages);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                view.showLoginProgress(false);
                view.onError(exception);
            }

        });
        premiumsLoader.start();
    }

    /**
     * On success it stores the premium model and username, schedules reminders and reports the
     * status to analytics. It then picks how to sync the interface language before continuing the
     * chain.
     */
    protected void loadPremiumAccount(final boolean isRegister, final String buttonName, final String eventName) {
        premiumCall = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<PremiumModel, PremiumApi>() {

            @Override
            public ApiCall<PremiumModel> createCall(PremiumApi api) {
                return api.getPremium();
            }

            @Override
            public void onSuccess(PremiumModel model) {
                LearningReminders.scheduleIfEnabled();
                settings.setPremium(model);
                settings.setUserEmailOrName(model.getUsername());

                // For a new registration the account's language is not copied into local settings;
                // only a plain login adopts it.
                if (!isRegister) {
                    MilerioApplication.getInstance().getLanguageSettings().setLanguage(model.getLanguage());
                }

                AnalyticsTracker.trackPremiumStatus(model);
                AnalyticsTracker.trackNotificationToken(settings.getFirebaseToken());

                String crashlyticsUser = settings.getUserEmailOrName();
                // Crashlytics gets a user id only when a name or email is stored.
                if (crashlyticsUser != null) {
                    FirebaseCrashlytics.getInstance().setUserId(crashlyticsUser);
                }


                // Three cases. With no cached languages, the list is loaded first and then the
                // interface language is pushed. If the account's interface language differs from
                // the local one, for example "de" against "en", the locally resolved language is
                // pushed to the server. If both are "en", the value is just recorded and the chain
                // goes straight to loadLanguages.
                if(MilerioApplication.getInstance().getLanguageSettings().getLanguages().isEmpty()) {
                    loadLanguagesThenSetInterface(isRegister, buttonName, eventName);
                } else {
                    if (!model.getInterfaceLang().equals(MilerioApplication.getInstance().getLanguageSettings().getInterfaceLanguage())) {
                        setInterfaceLanguage(isRegister, buttonName, eventName);
                    } else {
                        MilerioApplication.getInstance().getLanguageSettings().setInterfaceLanguage(model.getInterfaceLang());
                        loadLanguages(isRegister, buttonName, eventName);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                view.showLoginProgress(false);
                view.onError(e);
            }

            @Override
            public void onCanceled() {

            }
        }, PremiumApi.class);
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Attaches the caller's referrer string to the install-referrer model as an extra. When the
     * model is still null the string is dropped, and Gson serializes the null as the JSON literal
     * null.
     */
    protected String getReferrerJson() {
        if (!TextUtils.isEmpty(referrer) && referrerModel != null) {
            referrerModel.setExtraReferrer(referrer);
        }

        return new com.google.gson.Gson().toJson(referrerModel);
    }

    /**
     * register is sent to the API, while isRegister steers the later chain and analytics. guest
     * selects the guest-upgrade login. The token and credentials are saved before
     * loadPremiumAccount starts.
     */
    protected void requestToken(final String username, final String password, final boolean register, final String buttonName, final
    String eventName, final boolean isRegister, final boolean guest) {
        view.showLoginProgress(true);
        tokenCall = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<TokenModel, LanguageApi2>() {
            @Override
            public void onError(Exception e) {
                view.showLoginProgress(false);
                view.onError(e);
            }

            @Override
            public void onSuccess(TokenModel result) {
                // A successful guest upgrade cancels pending notifications and clears the guest
                // flag before the token is saved.
                if (guest) {
                    NotificationHelper.cancelNotifications(MilerioApplication.getInstance().getApplicationContext());
                    MilerioApplication.getInstance().getUserSettings().setGuest(false);
                }
                settings.saveToken(result);
                settings.saveCredentials(username, password);
                loadPremiumAccount(isRegister, buttonName, eventName);
            }

            @Override
            public ApiCall<TokenModel> createCall(LanguageApi2 api) {
                if (guest) {
                    return api.loginFromGuest(username, password, register, settings.getFirebaseToken());
                } else {
                    return api.login(username, password, register, settings.getFirebaseToken());
                }
            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi2.class);
    }

    /**
     * Sends the interface language resolved by LanguageManager to the server, with null as the
     * first argument. On success it stores the same resolved value locally and continues with
     * loadLanguages.
     */
    public void setInterfaceLanguage(final boolean isRegister, final String buttonName, final String eventName) {
        languageUpdateCall = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<Void, LanguageApi2>() {
            @Override
            public void onError(Exception e) {
                view.showLoginProgress(false);
                view.onError(e);
            }

            @Override
            public void onSuccess(Void result) {
                MilerioApplication.getInstance().getLanguageSettings().setInterfaceLanguage(LanguageManager.resolveInterfaceLanguage());
                loadLanguages(isRegister, buttonName, eventName);
            }

            @Override
            public ApiCall<Void> createCall(LanguageApi2 api) {
                return api.updateUserLanguages(null, LanguageManager.resolveInterfaceLanguage());
            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi2.class);
    }

    /**
     * Cancels whichever step of the chain is still pending, so no later callback starts the next
     * request after the presenter is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTokenCall();
        cancelPremiumCall();

        if (languagesLoader != null) {
            languagesLoader.cancelCall();
        }

        if (languageUpdateCall != null) {
            languageUpdateCall.cancel();
        }

        if (translationsCall != null) {
            translationsCall.cancel();
        }

        if (defaultLanguagesLoader != null) {
            defaultLanguagesLoader.cancelCall();
        }

        if (premiumsLoader != null) {
            premiumsLoader.cancelCall();
        }
    }
}
