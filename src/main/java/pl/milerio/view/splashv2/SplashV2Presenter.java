/*
 * Drives the splash screen's sign-in flow. On creation it fetches the Firebase messaging token,
 * then either loads remote config on first run or logs in again with the stored method. Email
 * users go through the inherited requestToken, Google users get a fresh sign-in via the view, and
 * any other method resends the saved sign-in token through performLogin. handleGoogleSignIn is the
 * return path from Google sign-in, and onGuestLogin creates a guest account and then requests a
 * token for it. A successful social login saves the token and login data, clears the guest flag
 * and hands off to loadPremiumAccount with analytics labels.
 */
package pl.milerio.view.splashv2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import pl.milerio.utils.NotificationHelper;

import app.api.LanguageApi2;

import app.async.ResponseCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.login.BaseLoginPresenter;

import app.network.ApiCall;

public class SplashV2Presenter extends BaseLoginPresenter {
    private static final String TAG = "c";
    private final SplashV2View view;
    private final UserSettings settings;
    private ApiCall<UserGuestModel> guestRequest;
    private ApiCall<TokenModel> tokenRequest;

    public SplashV2Presenter(SplashV2View view, String screenName, Context context) {
        super(view, screenName, context);

        this.view = view;
        MilerioApplication.getInstance().getLocalDatabase();
        this.settings = MilerioApplication.getInstance().getUserSettings();
    }

    /**
     * Email reuses the saved credentials, Google needs a fresh ID token from the view, and any
     * other method resends the stored sign-in token labelled "fb". With no stored method, loading
     * just stops and the screen waits for the user.
     */
    private void autoLogin() {
        AuthMethod loginMethod = settings.getLoginMethod();
        if (loginMethod != null) {
            if (AuthMethod.AUTH_METHOD_EMAIL.equals(loginMethod)) {
                requestToken(settings.getUserEmailOrName(), settings.getUserPassword(), true, "Login:www", "bounce_rate_v2_login_login_www", false, false);
            } else if(AuthMethod.AUTH_METHOD_GOOGLE.equals(loginMethod)) {
                view.startGoogleSignIn();
            } else {
                performLogin(settings.getUserSignInToken(), loginMethod, true,"fb");
            }
        } else {
            view.showLoading(false);
        }
    }

    private void performLogin(final String token, final AuthMethod authMethod, final boolean isAutomatic, String technique) {

        // Email logins use requestToken instead, so this method rejects them outright.
        if(AuthMethod.AUTH_METHOD_EMAIL.equals(authMethod)) {
            throw new IllegalArgumentException("This method shall not be used with " + AuthMethod.AUTH_METHOD_EMAIL.name());
        }

        final UserSettings settings = MilerioApplication.getInstance().getUserSettings();

        if (view != null) {
            view.showLoading(true);
        }

        tokenRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<TokenModel, LanguageApi2>() {

            @Override
            public ApiCall<TokenModel> createCall(LanguageApi2 api) {
                // A guest takes the connect endpoint and anyone else the login endpoint. Any
                // method other than Facebook goes to the Google endpoints, and each call carries
                // the referrer data and the stored Firebase token.
                if (AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod)) {
                    if(MilerioApplication.getInstance().getUserSettings().isGuest()) {
                        return api.connectFacebook(token, isAutomatic, getReferrerJson(), SplashV2Presenter.this.settings.getFirebaseToken());
                    } else {
                        return api.loginFacebook(token, isAutomatic, getReferrerJson(), SplashV2Presenter.this.settings.getFirebaseToken());
                    }
                } else {
                    if(MilerioApplication.getInstance().getUserSettings().isGuest()) {
                        return api.connectGoogle(token, isAutomatic, getReferrerJson(), SplashV2Presenter.this.settings.getFirebaseToken());
                    } else {
                        return api.loginGoogle(token, isAutomatic, getReferrerJson(), SplashV2Presenter.this.settings.getFirebaseToken());
                    }

                }
            }

            @Override
            public void onSuccess(TokenModel tokenModel) {

                // The first login that leaves guest mode cancels pending notifications and clears
                // the guest flag, so later logins use the login endpoints.
                if(MilerioApplication.getInstance().getUserSettings().isGuest()) {
                    NotificationHelper.cancelNotifications(MilerioApplication.getInstance().getApplicationContext());
                    MilerioApplication.getInstance().getUserSettings().setGuest(false);
                }

                settings.saveToken(tokenModel);
                settings.saveLoginData(token, authMethod);

                // Example: technique "fb" on an existing account gives event
                // "bounce_rate_v2_login_login_fb" and screen "Login:fb". Technique "g+" on a new
                // account gives "bounce_rate_v2_register_register_g_plus" and "Register:g+". Any
                // other technique leaves the event ending in an underscore.
                String event;
                String screen;
                if (tokenModel.isNewAccount()) {
                    event = "bounce_rate_v2_register_register_";
                    screen = "Register:";
                } else {
                    event = "bounce_rate_v2_login_login_";
                    screen = "Login:";
                }

                if (technique.equals("fb")) {
                    event += "fb";
                } else if (technique.equals("g+")) {
                    event += "g_plus";
                }
                screen += technique;

                loadPremiumAccount(tokenModel.isNewAccount(), screen, event);
                if (tokenModel.isNewAccount()) {
                    // Registration is reported as "facebook" only for the Facebook method; every
                    // other method counts as "google".
                    AnalyticsTracker.trackRegistration(AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod) ? "facebook" : "google", true);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure only hides the spinner and shows the error. Stored login data is kept,
                // so onRetryLogin can try again.
                view.showLoading(false);
                view.showError(e);

            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi2.class);
    }


    /**
     * Once the intro is marked as shown, the next onCreate goes straight to autoLogin.
     */
    private void resetLoginState() {
        settings.setIntroShown();
        view.showLoading(false);
    }

    /**
     * getResult throws ApiException on failure. SIGN_IN_REQUIRED clears stored user data without
     * showing an error, while other codes are logged and shown. On success the ID token is sent
     * with isAutomatic false.
     */
    void handleGoogleSignIn(Task<GoogleSignInAccount> task) {

        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.v(TAG, "Google Sing In Success");
            performLogin(account.getIdToken(), AuthMethod.AUTH_METHOD_GOOGLE, false, "g+");
        } catch (ApiException e) {
            final int code = e.getStatusCode();
            if (code == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                settings.clearUserData();
            } else {
                Log.e(TAG, "Google Sign In request failed: " + e.getMessage());
                view.showError(e);
            }
        }
    }

    /**
     * An existing guest just repeats the automatic login. Otherwise the server creates a guest
     * account, and its returned username and password go to requestToken.
     */
    public void onGuestLogin() {
        if (settings.isGuest()) {
            autoLogin();
            return;
        }
        view.showLoading(true);
        guestRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<UserGuestModel, LanguageApi2>() {
            @Override
            public void onCanceled() {

            }

            @Override
            public ApiCall<UserGuestModel> createCall(LanguageApi2 api) {
                return api.createGuest();
            }

            @Override
            public void onSuccess(UserGuestModel userGuestModel) {
                // The guest flag is set before the token request, so later performLogin calls
                // choose the connect endpoints.
                settings.setGuest(true);
                view.showLoading(false);
                requestToken(userGuestModel.getUsername(), userGuestModel.getPassword(), false,
                        "Login:www",
                        "bounce_rate_v2_login_login_www", true, false);
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.showLoading(false);
                    view.showError(e);
                }
            }
        }, LanguageApi2.class);
    }

    public void onRetryLogin() {
        autoLogin();
    }

    private RemoteConfigManager pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login waits for the messaging token fetch, so a successfully fetched token is stored
        // before any login request reads it. A failed fetch still continues the flow.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    settings.setFirebaseToken(task.getResult());
                }
                if (!settings.isIntroShown()) {
                    view.showLoading(true);
                    // On first run the fetch callback ends the splash without logging in.
                    pendingTask = RemoteConfigManager.getInstance();
                    pendingTask.fetch(() -> onRemoteConfigReady());
                } else {
                    autoLogin();
                }
            }

            private void onRemoteConfigReady() {
                resetLoginState();
            }
        });
    }
}
