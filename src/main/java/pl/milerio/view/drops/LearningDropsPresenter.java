/*
 * Loads the drop statistics for the learning-drops screen in two steps. onCreate first shows the
 * count and flag stored in the user's premium settings, then starts a server request whose result
 * replaces them through showRankAndMax. The pending call is kept so onDestroy can cancel it.
 * Errors and cancellation leave the stored values on screen.
 */
package pl.milerio.view.drops;

import android.os.Bundle;

import app.async.ResponseCallback;

import app.api.LanguageApi2;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DropsModel;
import pl.milerio.connection.model.PremiumModel;

import app.mvp.BasePresenter;

class LearningDropsPresenter extends BasePresenter<LearningDropsView> {

    private ApiCall<DropsModel> dropsRequest;

    LearningDropsPresenter(LearningDropsView view) {
        super(view);
        setScreenName("Learning Drops");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is still null if loadDrops was never called.
        if (dropsRequest != null) {
            dropsRequest.cancel();
        }
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        PremiumModel userStats = MilerioApplication.getInstance().getUserSettings().getPremiumModel();
        // Showing the stored values first gives the screen content before the network responds.
        getView().showDrops(userStats.getDrops(), userStats.isDropsOk());

        loadDrops();
    }

    public void loadDrops() {
        // The returned call is kept so onDestroy can cancel it. Calling loadDrops again overwrites
        // the reference, so only the newest request can be cancelled.
        dropsRequest = MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<DropsModel, LanguageApi2>() {
            @Override
            public ApiCall<DropsModel> createCall(LanguageApi2 api) {
                return api.getDrops();
            }

            @Override
            public void onSuccess(DropsModel result) {
                getView().showRankAndMax(result);
            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onCanceled() {

            }
        }, LanguageApi2.class);
    }
}
