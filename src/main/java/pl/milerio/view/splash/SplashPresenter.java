/*
 * Runs the splash screen's sign-in. On a first launch, onCreate waits for a remote-config fetch
 * and then picks an intro variant; later launches resume the stored session at once. resumeSession
 * chooses by the stored login method. Email replays saved credentials through requestToken, Google
 * asks the view to sign in and the result returns through onGoogleSignInResult, and any other
 * method replays the stored sign-in token through loginWithAuthMethod. Social tokens are exchanged
 * for a TokenModel, saved, and followed by loadPremiumAccount. Facebook results arrive only if the
 * host forwards activity results to handleActivityResult.
 */
package pl.milerio.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.async.ResponseCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import app.api.LanguageApi2;

import pl.milerio.utils.NotificationHelper;

import app.helpers.AppEnvironment;
import app.helpers.CredentialsLoader;

import app.network.ApiCall;

import java.util.Arrays;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.login.BaseLoginPresenter;

import com.facebook.login.LoginResult;

import com.google.android.gms.tasks.Task;

import androidx.fragment.app.Fragment;

public class SplashPresenter extends BaseLoginPresenter {
    private static final String TAG = "c";
    /**
     * Permissions asked for by the Facebook login started in loginWithFacebook.
     */
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");

    /**
     * Fixed at construction and passed to resumeSession by onCreate and continueFlow; loginAsGuest
     * ignores it and resumes with true.
     */
    private final boolean autoLogin;
    private final CallbackManager callbackManager;
    /**
     * The latest social-login call, kept only so onDestroy can cancel it.
     */
    private ApiCall<TokenModel> loginRequest;
    /**
     * Set to null in onDestroy; callbacks that check it skip UI updates after the screen is gone.
     */
    private SplashView splashView;
    private final UserSettings userSettings;
    /**
     * Non-null while a guest registration is pending, or after onStop cancelled it; both callbacks
     * reset it to null, so onStart restarts only a registration interrupted before it finished.
     */
    private ApiCall<UserGuestModel> guestRequest;
    /**
     * Assigned only in onCreate on a first launch and read by chooseIntroFlow once the fetch
     * completes.
     */
    private RemoteConfigManager introExperiment;

    SplashPresenter(SplashView view, String referrer, boolean autoLogin, Context context) {
        super(view, referrer, context);
        splashView = view;
        this.autoLogin = autoLogin;
        MilerioApplication.getInstance().getLocalDatabase();
        userSettings = MilerioApplication.getInstance().getUserSettings();
        // One manager per presenter, shared by loginWithFacebook, which registers the callback,
        // and handleActivityResult, which delivers results to it.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Exchanges a social sign-in token for an app token; forceRefresh is true only when replaying
     * a stored session, and source ("fb" or "g+") picks the analytics suffix. Email is rejected
     * because it goes through requestToken instead.
     */
    private void loginWithAuthMethod(final String signInToken, final AuthMethod authMethod, boolean forceRefresh, final String source) {
        if (AuthMethod.AUTH_METHOD_EMAIL.equals(authMethod)) {
            throw new IllegalArgumentException("This method shall not be used with " + AuthMethod.AUTH_METHOD_EMAIL.name());
        }

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        if (splashView != null) {
            splashView.showLoading(true);
        }
        // The requester builds the call through createCall; the returned ApiCall is stored for
        // cancellation.
        loginRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<TokenModel, LanguageApi2>() {
            @Override
            public ApiCall<TokenModel> createCall(LanguageApi2 api) {
                // Chosen first by method (Facebook, or Google for any other value), then by the
                // guest flag: a guest session uses the guest variant of each endpoint.
                if (AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod)) {
                    if (MilerioApplication.getInstance().getUserSettings().isGuest()) {
                        return api.loginGuestWithFacebook(signInToken, forceRefresh, getReferrerJson(), userSettings.getFirebaseToken());
                    } else {
                        return api.loginWithFacebook(signInToken, forceRefresh, getReferrerJson(), userSettings.getFirebaseToken());
                    }
                } else {
                    if (MilerioApplication.getInstance().getUserSettings().isGuest()) {
                        return api.loginGuestWithGoogle(signInToken, forceRefresh, getReferrerJson(), userSettings.getFirebaseToken());
                    } else {
                        return api.loginWithGoogle(signInToken, forceRefresh, getReferrerJson(), userSettings.getFirebaseToken());
                    }
                }
            }

            @Override
            public void onSuccess(TokenModel model) {
                // When a guest gains a real account, its notifications are cancelled and the guest
                // flag is cleared before the new token is saved.
                if (MilerioApplication.getInstance().getUserSettings().isGuest()) {
                    NotificationHelper.cancelNotifications(MilerioApplication.getInstance().getApplicationContext());
                    MilerioApplication.getInstance().getUserSettings().setGuest(false);
                }
                userSettings.saveToken(model);
                userSettings.saveSignInToken(signInToken, authMethod);

                String analyticsEvent;
                String loginType;
                // Example: a new account from "fb" gives event
                // "bounce_rate_v2_register_register_fb" and label "Register:fb"; an existing one
                // from "g+" gives "bounce_rate_v2_login_login_g_plus" and "Login:g+". Any other
                // source adds no suffix to the event.
                if (model.isNewAccount()) {
                    analyticsEvent = "bounce_rate_v2_" + "register_register_";
                    loginType = "Register:";
                } else {
                    analyticsEvent = "bounce_rate_v2_" + "login_login_";
                    loginType = "Login:";
                }
                if (source.equals("fb"))
                    analyticsEvent += "fb";
                else if (source.equals("g+"))
                    analyticsEvent += "g_plus";
                String eventLabel = loginType + source;
                loadPremiumAccount(model.isNewAccount(), eventLabel, analyticsEvent);
                if (model.isNewAccount()) {
                    // Registration is reported as "facebook" only for the Facebook method; any
                    // other method is reported as "google".
                    AnalyticsTracker.trackRegistration(AuthMethod.AUTH_METHOD_FACEBOOK.equals(authMethod) ? "facebook" : "google", true);
                }
            }

            @Override
            public void onError(Exception exception) {
                splashView.showLoading(false);
                splashView.showLoginFailure(exception);
            }

            @Override
            public void onCanceled() {
            }
        }, LanguageApi2.class);
    }

    /**
     * Runs after the remote-config fetch. Types 0 and 1 open the intro flow with that type, 3 and
     * 4 open a fixed quiz, and 2 or any unknown value goes straight to continueFlow. Each branch
     * records its variant name. It does nothing if the view was destroyed before the fetch
     * finished.
     */
    private void chooseIntroFlow() {
        if (splashView != null) {
            splashView.showContent();
            CredentialsLoader.loadCredentials(MilerioApplication.getInstance().getApplicationContext());

            long type = introExperiment.getSplashType();
            // the quiz variants (3, 4) fall back to "no intro" where quiz intros are disabled
            boolean skipQuizIntro = AppEnvironment.isQuizIntroDisabled() && (type == 3 || type == 4);

            if (skipQuizIntro) {
                // Example: type 4 with quiz intros disabled becomes 2, so it is recorded as "C no
                // intro" and continueFlow runs.
                type = 2;
            }
            if (type == 0) {
                AppPreferences.setTutorialTestVariant("A intro without rotation");
                splashView.openIntroFlow(type);
            } else if (type == 1) {
                AppPreferences.setTutorialTestVariant("B intro with rotation");
                splashView.openIntroFlow(type);
            } else if (type == 2) {
                AppPreferences.setTutorialTestVariant("C no intro");
                continueFlow();
            } else if (type == 3) {
                AppPreferences.setTutorialTestVariant("D quiz id 583365");
                splashView.openQuiz(583365);
            } else if (type == 4) {
                AppPreferences.setTutorialTestVariant("E quiz id 582723");
                splashView.openQuiz(582723);
            } else {
                AppPreferences.setTutorialTestVariant("C no intro");
                continueFlow();
            }
            // Set for every branch, so the next onCreate skips the experiment and resumes the
            // session directly.
            userSettings.setIntroShown();
        }
    }

    /**
     * With no stored method, or when autoLogin is false, it only hides loading and leaves the user
     * on the splash screen. The email branch passes fixed label and event strings, the same ones
     * used by the guest flow.
     */
    public void resumeSession(boolean autoLogin) {
        AuthMethod authMethod = userSettings.getLoginMethod();
        if (authMethod == null || !autoLogin) {
            splashView.showLoading(false);
        } else if (AuthMethod.AUTH_METHOD_EMAIL.equals(authMethod)) {
            requestToken(userSettings.getUserEmailOrName(), userSettings.getUserPassword(),
                    true, "Login:www", "bounce_rate_v2_login_login_www", false, false);
        } else if (AuthMethod.AUTH_METHOD_GOOGLE.equals(authMethod)) {
            // The view performs the Google sign-in, and its task comes back through
            // onGoogleSignInResult.
            splashView.loginWithGoogle();
        } else {
            // Covers every method other than email and Google; it replays the stored token with
            // forceRefresh true and the "fb" analytics source.
            loginWithAuthMethod(userSettings.getUserSignInToken(), authMethod, true, "fb");
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. SIGN_IN_REQUIRED means there is no usable
     * Google session, so stored user data is cleared without an error; other codes are shown as a
     * login failure.
     */
    void onGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Log.v(TAG, "Google Sing In Success");
            loginWithAuthMethod(account.getIdToken(), AuthMethod.AUTH_METHOD_GOOGLE, false, "g+");

        } catch (ApiException e) {
            if (e.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                userSettings.clearUserData();
            } else {
                Log.e(TAG, "Google Sign In request failed: " + e.getMessage());
                splashView.showLoginFailure(e);
            }
        }
    }

    /**
     * Must be called from the host's onActivityResult, or the FacebookCallback registered in
     * loginWithFacebook never runs.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared before the cancel, so callbacks that null-check it stop touching the
        // UI.
        splashView = null;
        if (loginRequest != null) {
            loginRequest.cancel();
        }
    }

    /**
     * Registers a fresh callback on the shared LoginManager on each call, then starts the login
     * from the given fragment, whose activity result must reach handleActivityResult. Success
     * forwards the access token; cancel only hides loading.
     */
    void loginWithFacebook(Fragment fragment) {
        splashView.showLoading(true);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.v(TAG, "Logged via FB, token validity: " + !loginResult.getAccessToken().isExpired());
                String socialToken = loginResult.getAccessToken().getToken();
                loginWithAuthMethod(socialToken, AuthMethod.AUTH_METHOD_FACEBOOK, false, "fb");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "Facebook login failed error: " + exception.getMessage(), exception);
                splashView.showLoading(false);
                splashView.showLoginFailure(exception);
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "Facebook login canceled");
                splashView.showLoading(false);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(fragment, READ_PERMISSIONS);
    }

    void continueFlow() {
        // Guest registration happens only when auto-registration is enabled remotely and no login
        // method has been stored yet.
        if (RemoteConfigManager.getInstance().getAutoRegistrationEnabled() && MilerioApplication.getInstance().getUserSettings().getLoginMethod() == null) {
            loginAsGuest();
        } else {
            resumeSession(autoLogin);
        }
    }

    void showLoginError() {
        splashView.showLoginError(getReferrer());
    }

    void showRegisterError() {
        splashView.showRegistrationError(getReferrer());
    }

    /**
     * A guest registration cancelled by onStop is started again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only a registration cancelled in onStop remains here, because both completion callbacks
        // null the field.
        if (guestRequest != null && guestRequest.isCanceled()) {
            loginAsGuest();
        }
    }

    /**
     * The guest request is cancelled on stop, and started again on start, but the social login
     * request is cancelled only in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (guestRequest != null) {
            guestRequest.cancel();
        }
    }

    /**
     * An existing guest goes through resumeSession(true), which logs in with the stored method, or
     * only hides loading if none is stored. Otherwise a guest account is registered, the guest
     * flag is set, and its generated username and password go to requestToken.
     */
    public void loginAsGuest() {
        if (userSettings.isGuest()) {
            resumeSession(true);
        } else {
            splashView.showLoading(true);
            guestRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<UserGuestModel, LanguageApi2>() {
                @Override
                public ApiCall<UserGuestModel> createCall(LanguageApi2 api) {
                    return api.registerGuest();
                }

                @Override
                public void onSuccess(UserGuestModel model) {
                    // Cleared first so that a later onStart does not register a second guest.
                    guestRequest = null;
                    userSettings.setGuest(true);
                    splashView.showLoading(false);
                    requestToken(model.getUsername(), model.getPassword(),
                            false, "Login:www", "bounce_rate_v2_login_login_www", true, false);
                }

                @Override
                public void onError(Exception exception) {
                    guestRequest = null;
                    if (splashView != null) {
                        splashView.showLoading(false);
                        splashView.showLoginFailure(exception);
                    }
                }

                @Override
                public void onCanceled() {
                }
            }, LanguageApi2.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch, loading stays visible until the remote-config callback runs
        // chooseIntroFlow; later launches show content and resume at once.
        if (!userSettings.isIntroShown()) {
            splashView.showLoading(true);
            introExperiment = RemoteConfigManager.getInstance();
            introExperiment.fetch(() -> chooseIntroFlow());
        } else {
            splashView.showContent();
            resumeSession(autoLogin);
        }
    }
}
