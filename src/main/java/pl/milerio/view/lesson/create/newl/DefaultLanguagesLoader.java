/*
 * Fetches the default question and answer languages through LanguageApi and, once they arrive,
 * saves them in the local database. The API type comes from getResultClass and the request from
 * createCall. super.onSuccess runs before anything is saved.
 */
package pl.milerio.view.lesson.create.newl;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.utils.UserSettings;

import app.api.LanguageApi;
import app.base.Callback;
import app.base.LoadTask;

import app.network.ApiCall;

public class DefaultLanguagesLoader extends LoadTask<DefaultLanguagesModel, LanguageApi> {

    public DefaultLanguagesLoader(Callback<DefaultLanguagesModel> callback) {
        super(callback);
    }

    @Override
    protected Class<LanguageApi> getResultClass() {
        return LanguageApi.class;
    }

    @Override
    public ApiCall<DefaultLanguagesModel> createCall(LanguageApi api) {
        return api.getDefaultLanguages();
    }

    @Override
    public void onSuccess(DefaultLanguagesModel result) {
        super.onSuccess(result);
        MilerioApplication.getInstance().getLocalDatabase().saveDefaultLanguages(result.getQuestionLang(), result.getAnswerLang());
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        // The result overwrites the user's chosen languages only while shouldShowSubscriptionOffer
        // is true. Otherwise only the database copy changes.
        if (userSettings.shouldShowSubscriptionOffer()) {
            userSettings.setAnswerLang(result.getAnswerLang());
            userSettings.setQuestionLang(result.getQuestionLang());
        }
    }
}
