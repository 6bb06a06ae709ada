/*
 * Loader task that requests the premium offers through PremiumApi.getPremiums. Before handing the
 * result to the caller's callback, it saves the first item of the list to user settings. As a
 * result the callback always runs after that value is stored.
 */
package pl.milerio.view.login;

import app.api.PremiumApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;

public class PremiumsPresenter extends LoadTask<ListContainerModel<PremiumsModel>, PremiumApi> {
    public PremiumsPresenter(Callback<ListContainerModel<PremiumsModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<PremiumApi> getResultClass() {
        return PremiumApi.class;
    }

    @Override
    public ApiCall<ListContainerModel<PremiumsModel>> createCall(PremiumApi api) {
        return api.getPremiums();
    }

    @Override
    public void onSuccess(ListContainerModel<PremiumsModel> models) {
        MilerioApplication.getInstance().getUserSettings().setPremiums(models.getItems().get(0));
        super.onSuccess(models);
    }
}
