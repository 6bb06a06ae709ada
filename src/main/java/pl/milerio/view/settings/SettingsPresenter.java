/*
 * Runs the network actions of the settings screen and reports back through SettingsView.
 * deleteAccount and redeemCode show progress first and hide it on error or cancel.
 * loadPremiumStatus stores the fetched premium data in the user settings, and loadPremiums hands
 * off to PremiumsPresenter. Every success path checks getView() for null before using it.
 * redeemCode also posts BuyPremiumEvent and FoldersChangedEvent on the EventBus for other
 * subscribers.
 */
package pl.milerio.view.settings;

import android.text.TextUtils;

import app.api.EnrichApi;
import app.api.LanguageApi2;
import app.api.PremiumApi;

import app.async.ResponseCallback;

import app.base.EmptyCallback;

import org.greenrobot.eventbus.EventBus;

import app.network.ApiCall;

import app.events.BuyPremiumEvent;
import app.events.FoldersChangedEvent;

import app.mvp.BasePresenter;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CodesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.view.login.PremiumsPresenter;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    public SettingsPresenter(SettingsView view) {

        super(view);
    }

    public void deleteAccount(String password) {
        getView().showProgress();

        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, LanguageApi2>() {
            @Override
            public void onCanceled() {
                getView().hideProgress();
            }

            @Override
            public void onError(Exception e) {
                getView().hideProgress();
            }

            @Override
            public ApiCall<Void> createCall(LanguageApi2 service) {
                // A null or empty password is sent as an empty string, so the call never receives
                // null.
                return service.deleteAccount(TextUtils.isEmpty(password) ? "" : password);
            }

            @Override
            public void onSuccess(Void data) {
                // On success the presenter calls onAccountDeleted rather than hideProgress; the
                // null check covers a view that was detached while the request ran.
                if (getView() != null) {
                    getView().onAccountDeleted();
                }
            }
        }, LanguageApi2.class);
    }

    protected void loadPremiumStatus() {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<PremiumModel, PremiumApi>() {
            // Failures and cancels are ignored, so the stored premium data and the screen stay as
            // they were.
            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public ApiCall<PremiumModel> createCall(PremiumApi service) {
                return service.getPremium();
            }

            @Override
            public void onSuccess(PremiumModel data) {
                // Stored before the view is notified, so showPremiumStatus can read the new value
                // from the user settings.
                MilerioApplication.getInstance().getUserSettings().setPremium(data);

                if (getView() != null) {
                    getView().showPremiumStatus();
                }
            }
        }, PremiumApi.class);
    }

    protected void loadPremiums() {
        // showPremiums takes no arguments, so the loaded list itself is never passed to the view.
        new PremiumsPresenter(new EmptyCallback<ListContainerModel<PremiumsModel>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> data) {
                super.onSuccess(data);

                if (getView() != null) {
                    getView().showPremiums();
                }
            }
        }).start();
    }

    public void redeemCode(String code) {
        getView().showProgress();
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<CodesModel, EnrichApi>() {
            @Override
            public void onCanceled() {
                getView().hideProgress();
            }

            @Override
            public void onError(Exception e) {
                getView().hideProgress();
            }

            @Override
            public ApiCall<CodesModel> createCall(EnrichApi service) {
                return service.getCodes(code);
            }

            @Override
            public void onSuccess(CodesModel codes) {
                if (getView() != null) {
                    // Shows the text the server returned for this code, not the code the user
                    // typed.
                    getView().showRedeemedCode(codes.getText());
                }

                // Posted even when the view is gone, so other subscribers learn of the redemption
                // either way.
                EventBus.getDefault().post(new BuyPremiumEvent());
                EventBus.getDefault().post(new FoldersChangedEvent());
            }
        }, EnrichApi.class);
    }
}
