/*
 * Drives registration. submit trims and validates the three inputs locally, then enqueues a
 * register call, or the from-guest variant in guest mode, through the premium requester. On
 * success it leaves guest mode, stores the returned user id and calls the inherited requestToken
 * with the same credentials. checkUsername separately fetches a username suggestion for the view.
 * The latest call of each kind is held so onDestroy can cancel it.
 */
package pl.milerio.view.registration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.api.LanguageApi2;
import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.utils.NotificationHelper;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.UsernameModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.login.BaseLoginPresenter;

public class RegisterPresenter extends BaseLoginPresenter {

    /**
     * Typed as RegisterView so the registration-specific callbacks showError and fillUsername can
     * be called.
     */
    private final RegisterView view2;
    private ApiCall<IdModel> idRequest;
    private ApiCall<UsernameModel> usernameRequest;

    RegisterPresenter(RegisterView view, String fromScreen, Context context) {
        super(view, fromScreen, context);
        this.view2 = view;
    }

    /**
     * The null checks cover requests that were never started, for example destroy before any
     * submit or email blur.
     */
    private void cancelRequests() {
        if (idRequest != null) {
            idRequest.cancel();
        }
        if (usernameRequest != null) {
            usernameRequest.cancel();
        }
    }

    void submit(String email, String password, String username) {
        // The password is trimmed as well, so leading and trailing spaces are not sent. The checks
        // run in order and report only the first failure. Example: a valid email with a blank
        // password shows registration_failed_pass even if the username is also empty.
        email = email.trim();
        password = password.trim();
        username = username.trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view2.showError(new ValidationException(R.string.registration_failed_email));
        } else if (TextUtils.isEmpty(password)) {
            view2.showError(new ValidationException(R.string.registration_failed_pass));
        } else if (TextUtils.isEmpty(username)) {
            view2.showError(new ValidationException(R.string.registration_failed_username));
        } else {
            // The fixed tag is passed on to requestToken. The register call itself sends
            // getReferrerJson().
            sendRegistration(email, password, username, "Register:www");
        }
    }

    private void sendRegistration(final String email, final String password, final String username, final String referrerJson) {
        // Only onError hides the progress here. On success it stays shown while requestToken
        // continues the flow.
        view2.showProgress(true);
        idRequest = MilerioApplication.getInstance().getPremiumRequester()
                .enqueue(new ResponseCallback<IdModel, LanguageApi2>() {
                    @Override
                    public ApiCall<IdModel> createCall(LanguageApi2 api) {
                        // Guest mode selects the from-guest endpoint. Both calls send the same
                        // username, email, password, two true flags and the platform name.
                        if (MilerioApplication.getInstance().getUserSettings().isGuestMode()) {
                            return api.registerFromGuest(username, email, password, true, true, "android", getReferrerJson());
                        } else {
                            return api.register(username, email, password, true, true, "android", getReferrerJson());
                        }
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                        // Guest state is cleared only after a successful registration, with
                        // pending notifications cancelled first. The new user id is then saved
                        // before the token request starts.
                        if (MilerioApplication.getInstance().getUserSettings().isGuestMode()) {
                            NotificationHelper.cancelNotifications(MilerioApplication.getInstance()
                                    .getApplicationContext());
                            MilerioApplication.getInstance().getUserSettings().setGuestMode(false);
                        }
                        AnalyticsTracker.trackRegistration("standard", true);
                        MilerioApplication.getInstance().getUserSettings().setUserId(response.getId());
                        requestToken(username, password, false, referrerJson, "bounce_rate_v2_register_register_www", true, false);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Failure is tracked, progress is hidden, and the exception goes to
                        // showError, which chooses between a toast and a dialog.
                        AnalyticsTracker.trackRegistration("standard", false);
                        view2.showProgress(false);
                        view2.showError(exception);
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi2.class);
    }

    void checkUsername(String username) {
        final String trimmed = username.trim();
        usernameRequest = MilerioApplication.getInstance().getPremiumRequester()
                .enqueue(new ResponseCallback<UsernameModel, LanguageApi2>() {
                    @Override
                    public ApiCall<UsernameModel> createCall(LanguageApi2 api) {
                        return api.getUsernameSuggestion(trimmed);
                    }

                    @Override
                    public void onSuccess(UsernameModel response) {
                        view2.fillUsername(response.getUsername());
                    }

                    // A failed suggestion is ignored, which leaves the username field as it is.
                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi2.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding calls so their callbacks do not reach a destroyed view.
        cancelRequests();
    }

    /**
     * Carries a string resource id instead of message text; showError turns that id into a toast.
     */
    class ValidationException extends Exception {

        private int resId;

        ValidationException(int resId) {
            this.resId = resId;
        }

        int getResId() {
            return resId;
        }
    }

}
