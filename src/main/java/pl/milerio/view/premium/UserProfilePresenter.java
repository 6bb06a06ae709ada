/*
 * Fetches the user's profile through the premium requester and stores it in the application's user
 * settings. It then reports either the loaded profile or the error to the attached
 * UserProfileView. The presenter keeps no handle on the request, so it is not cancelled here.
 */
package pl.milerio.view.premium;

import app.api.LanguageApi2;

import app.async.ResponseCallback;

import app.network.ApiCall;

import app.mvp.BasePresenter;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.UserProfileModel;

public class UserProfilePresenter extends BasePresenter<UserProfileView> {

    public UserProfilePresenter(UserProfileView view) {
        super(view);
    }

    public void loadUserProfile() {
        MilerioApplication.getInstance().getPremiumRequester().enqueue(
                new ResponseCallback<UserProfileModel, LanguageApi2>() {
                    @Override
                    public void onError(Exception e) {
                        // The view may be gone by the time the response arrives, so both callbacks
                        // check it before use.
                        if (getView() != null) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public ApiCall<UserProfileModel> createCall(LanguageApi2 languageApi) {
                        return languageApi.getUserProfile();
                    }

                    @Override
                    public void onSuccess(UserProfileModel userProfileModel) {
                        // The profile is saved even when no view is attached to receive it.
                        MilerioApplication.getInstance().getUserSettings().setUserProfile(userProfileModel);
                        if (getView() != null) {
                            getView().onProfileLoaded(userProfileModel);
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }

                }, LanguageApi2.class);
    }


}
