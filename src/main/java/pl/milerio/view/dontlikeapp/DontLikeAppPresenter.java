/*
 * Sends a user complaint to the server and reports the outcome to the view. sendReport switches
 * the view to progress first, then makes one request through the application's premium requester.
 * Success maps to showSuccess and error maps to showFailure, while a cancellation leaves the view
 * in its progress state.
 */
package pl.milerio.view.dontlikeapp;

import android.text.TextUtils;

import app.async.ResponseCallback;

import app.api.EnrichApi;

import app.helpers.UiHelper;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.IdModel;

import app.mvp.BasePresenter;

public class DontLikeAppPresenter extends BasePresenter<DontLikeAppView> {
    public DontLikeAppPresenter(DontLikeAppView view) {
        super(view);
    }

    public void sendReport(final String errorDescription, final String email) {
        getView().showProgress();

        MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<IdModel, EnrichApi>() {
            @Override
            public ApiCall<IdModel> createCall(EnrichApi api) {

                // Without a token the report is sent unauthenticated, prefixed with the optional e-mail
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken())) {
                    // For example, email E and text T give "E - T#DontLikeApp", and an empty email
                    // gives just "T#DontLikeApp". Both branches tag the message and attach a debug
                    // report built from the fragment's class name.
                    return api.reportErrorWithoutAuth((TextUtils.isEmpty(email) ? "" : (email + " - ")) + errorDescription + "#DontLikeApp", "user", UiHelper.buildDebugReport(DontLikeAppFragment.class.getSimpleName()));
                } else {
                    // With a token, the e-mail is dropped and the authenticated endpoint is used.
                    return api.reportError(errorDescription + "#DontLikeApp", "user", UiHelper.buildDebugReport(DontLikeAppFragment.class.getSimpleName()));
                }
            }

            @Override
            public void onSuccess(IdModel result) {
                getView().showSuccess();
            }

            @Override
            public void onError(final Exception e) {
                getView().showFailure();
            }

            @Override
            public void onCanceled() {

            }

        }, EnrichApi.class);

    }
}
