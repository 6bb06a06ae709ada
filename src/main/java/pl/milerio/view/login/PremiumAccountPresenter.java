/*
 * Loader task that requests the account's premium data through PremiumApi.getPremium and passes
 * the result to the callback given to the constructor. It declares no fields of its own.
 */
package pl.milerio.view.login;

import app.api.PremiumApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.connection.model.PremiumModel;

public class PremiumAccountPresenter extends LoadTask<PremiumModel, PremiumApi> {

    public PremiumAccountPresenter(Callback<PremiumModel> callback) {
        super(callback);
    }

    @Override
    protected Class<PremiumApi> getResultClass() {
        return PremiumApi.class;
    }

    @Override
    public ApiCall<PremiumModel> createCall(PremiumApi api) {
        return api.getPremium();
    }
}
