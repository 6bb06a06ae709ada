/*
 * Loads the list of available languages from the server, choosing an authenticated or anonymous
 * endpoint depending on whether a user token is stored. On success it caches the list and starts
 * preloading the language images in the local language store. Only after that does it pass the
 * result on to the callback given to the constructor.
 */
package pl.milerio.view.splash;

import android.text.TextUtils;

import java.util.List;

import app.api.LanguageApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;

public class LanguageListLoader extends LoadTask<List<LanguageModel>, LanguageApi> {

    public LanguageListLoader(Callback<List<LanguageModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<LanguageApi> getResultClass() {
        // The base LoadTask receives this interface type; createCall is then handed an instance of
        // it.
        return LanguageApi.class;
    }

    @Override
    public ApiCall<List<LanguageModel>> createCall(final LanguageApi languageApi) {
        // TextUtils.isEmpty is true for both a null token and an empty one, so a user who has
        // never logged in takes the anonymous endpoint. Both branches request the same image
        // sizes.
        if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken())) {
            return languageApi.getLanguagesWithoutAuth(LanguageManager.joinImageSizes());
        } else {
            return languageApi.getLanguages(LanguageManager.joinImageSizes());
        }
    }

    @Override
    public void onSuccess(List<LanguageModel> answer) {
        final MilerioApplication application = MilerioApplication.getInstance();
        final LanguageManager languageManager = application.getLocalDatabase();
        // The languages are stored and image preloading starts before super.onSuccess, so the
        // callback runs once the local store already holds the new list.
        languageManager.setLanguages(answer);
        languageManager.preloadLanguageImages(application);
        super.onSuccess(answer);
    }
}
