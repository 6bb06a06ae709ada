/*
 * Fetches the WhatsNewModel list through the application's premium requester and publishes the
 * outcome on a PublishSubject. Callers must subscribe to getSubject() before calling loadVersions,
 * because a PublishSubject delivers only to observers that are present when it emits.
 */
package pl.milerio.view.whats_new;

import app.api.WhatsNewApi;
import app.async.ResponseCallback;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.WhatsNewModel;

import io.reactivex.subjects.PublishSubject;

public class WhatsNewDataSource
{

    // region Constructor
    public WhatsNewDataSource()
    {
    }
    // endregion

    // region Variables
    private PublishSubject<List<WhatsNewModel>> subject = PublishSubject.create();
    // endregion

    // region Getters/Setters
    public PublishSubject<List<WhatsNewModel>> getSubject()
    {
        return subject;
    }
    // endregion

    // region Regular methods

    public void loadVersions()
    {
        MilerioApplication.getInstance()
                .getPremiumRequester()
                .execute(new ResponseCallback<List<WhatsNewModel>, WhatsNewApi>()
                {
                    @Override
                    public void onError(Exception error)
                    {
                        // onError terminates the subject, so results of any later loadVersions
                        // call reach no subscriber.
                        subject.onError(error);
                    }

                    @Override
                    public ApiCall<List<WhatsNewModel>> createCall(WhatsNewApi api)
                    {
                        return api.getWhatsNew();
                    }

                    @Override
                    public void onSuccess(List<WhatsNewModel> whatsNewModels)
                    {
                        // Each successful load emits the whole list as a single item.
                        subject.onNext(whatsNewModels);
                    }

                    // A canceled request emits nothing, so subscribers get neither a list nor an
                    // error.
                    @Override
                    public void onCanceled()
                    {
                    }
                }, WhatsNewApi.class);
    }
    // endregion
}
