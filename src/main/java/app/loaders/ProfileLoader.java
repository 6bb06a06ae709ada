/*
 * Fetches the user profile through LanguageApi2.getUserProfile and, on success, stores it in the
 * application's user settings before LoadTask's own success handling runs.
 */
package app.loaders;

import app.api.LanguageApi2;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.UserProfileModel;

public class ProfileLoader extends LoadTask<UserProfileModel, LanguageApi2> {

    public ProfileLoader(Callback<UserProfileModel> callback) {
        super(callback);
    }

    @Override
    protected Class<LanguageApi2> getResultClass() {
        return LanguageApi2.class;
    }

    @Override
    public ApiCall<UserProfileModel> createCall(LanguageApi2 api) {
        return api.getUserProfile();
    }

    @Override
    public void onSuccess(UserProfileModel profile) {
        // Stored first, so any code reached through super.onSuccess already reads the new profile
        // from user settings.
        MilerioApplication.getInstance().getUserSettings().setUserProfile(profile);
        super.onSuccess(profile);
    }

    public void load() {
        start();
    }
}
