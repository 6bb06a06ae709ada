/*
 * Login-screen presenter built on BaseLoginPresenter. It trims and checks the entered email and
 * password, then either starts the shared token chain or requests a password reset. Errors from
 * input checks are sent to the view as ResourceException with a string resource id. The reset
 * request is kept so onDestroy can cancel it.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import china.vocabulary.learning.flashcards.app.R;

import app.api.LanguageApi2;
import app.async.ResponseCallback;
import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.UserSettings;

public class LoginPresenter extends BaseLoginPresenter {

    private final LoginView view;
    private ApiCall<Void> resetCall;

    /**
     * Passes a null referrer, so getReferrer returns null and getReferrerJson never adds an extra.
     */
    LoginPresenter(LoginView view, Context context) {
        super(view, null, context);
        this.view = view;
    }

    /**
     * Input is trimmed first, so "  bob " logs in as "bob", while a password made only of spaces
     * is rejected. Both register and isRegister are false here, and the guest flag comes from user
     * settings.
     */
    void login(String email, String pasword) {
        String e_mail, password;

        e_mail = validateInput(email, false);

        if (e_mail == null) {
            return;
        }

        password = pasword.trim();

        if (TextUtils.isEmpty(password)) {
            view.onError(new ResourceException(R.string.registration_failed_pass));
            return;
        }

        requestToken(e_mail, password, false, "Login:www", "bounce_rate_v2_login_login_www", false, MilerioApplication.getInstance().getUserSettings().isGuest());
    }

    /**
     * Returns the trimmed value, or null after reporting an error whose message depends on whether
     * a reset or a login is being attempted.
     */
    @Nullable
    private String validateInput(String email, boolean isReset) {
        String username;

        username = email.trim();
        if (TextUtils.isEmpty(username)) {
            int errorStringId = isReset ? R.string.login_password_reset_failed : R.string.login_failed_login;
            view.onError(new ResourceException(errorStringId));
            return null;
        }

        return username;
    }

    void resetPassword(String email) {
        String e_mail = validateInput(email, true);

        if (e_mail == null) {
            return;
        }

        requestPasswordReset(e_mail);
    }

    private void requestPasswordReset(final String email) {
        view.showResetProgress(true);
        resetCall = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<Void, LanguageApi2>() {

            @Override
            public ApiCall<Void> createCall(LanguageApi2 api) {
                return api.resetPassword(email);
            }

            @Override
            public void onSuccess(Void result) {
                view.showResetProgress(false);
                view.showPasswordResetDialog();
            }

            @Override
            public void onError(Exception e) {
                view.showResetProgress(false);
                view.onError(e);
            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi2.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resetCall != null) {
            resetCall.cancel();
        }
    }

    /**
     * Prefills the form only for a non-guest user whose name and password are both stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSettings settings = MilerioApplication.getInstance().getUserSettings();
        if (!settings.isGuest() && settings.getUserEmailOrName() != null && settings.getPassword() != null) {
            view.prefillCredentials(settings.getUserEmailOrName(), settings.getPassword());
        }
    }

    /**
     * An error whose message is a string resource id; LoginFragment shows it as a toast.
     */
    class ResourceException extends Exception {

        private int messageResId;

        ResourceException(int messageResId) {
            this.messageResId = messageResId;
        }

        int getResId() {
            return messageResId;
        }
    }
}
