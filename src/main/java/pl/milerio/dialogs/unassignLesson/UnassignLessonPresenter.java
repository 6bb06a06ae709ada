/*
 * Sends the request that removes a lesson from a folder and reports progress, success or failure
 * to an UnassignLessonView. On success it also posts a LessonUnassignedEvent carrying the folder
 * and lesson ids. The last started call is kept so that detach can cancel it.
 */
package pl.milerio.dialogs.unassignLesson;

import app.async.ResponseCallback;

import app.api.FolderApi;

import app.events.LessonUnassignedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

public class UnassignLessonPresenter extends BasePresenter<UnassignLessonView> {

    /**
     * Holds the most recent request only; starting another one overwrites it.
     */
    private ApiCall<Void> pendingCall;

    public UnassignLessonPresenter(UnassignLessonView view) {
        super(view);
    }

    @Override
    public void detach() {
        if (pendingCall != null) {
            // The pending call is canceled before the base class detaches. onCanceled below does
            // nothing, so no view method runs after a cancel.
            pendingCall.cancel();
        }
        super.detach();
    }

    void deleteLessonFromFolder(final int folderId, final int lessonId) {
        view().showProgress();
        pendingCall = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FolderApi>() {

            @Override
            public void onError(Exception exception) {
                view().hideProgress();
                view().onError(exception);
            }

            @Override
            public void onSuccess(Void result) {
                view().hideProgress();
                view().onUnassigned();
                // Posted after the view has been told, with the ids captured from the method
                // arguments.
                EventBus.getDefault().post(new LessonUnassignedEvent(folderId, lessonId));
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.deleteFolderSet(folderId, lessonId);
            }

        }, FolderApi.class);
    }
}
