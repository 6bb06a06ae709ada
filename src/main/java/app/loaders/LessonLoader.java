/*
 * Loads the user's own sets through SetApi.getMySets as a ListContainerModel of LessonModel and
 * hands the result to the Callback given at construction; load starts the request and cancel stops
 * it.
 */
package app.loaders;

import app.api.SetApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

public class LessonLoader extends LoadTask<ListContainerModel<LessonModel>, SetApi> {

    public LessonLoader(Callback<ListContainerModel<LessonModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<SetApi> getResultClass() {
        return SetApi.class;
    }

    @Override
    public ApiCall<ListContainerModel<LessonModel>> createCall(SetApi api) {
        return api.getMySets();
    }

    public void load() {
        start();
    }

    public void cancel() {
        cancelCall();
    }
}
