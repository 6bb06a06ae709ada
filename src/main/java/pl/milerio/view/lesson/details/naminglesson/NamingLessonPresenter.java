/*
 * Checks a lesson name and renames the lesson through the set API, reporting back to the
 * NamingLessonView. A null or empty name is refused locally with showEmptyNameError, and no
 * request is sent. Any other name goes through the application's premium requester. On success a
 * FlashcardAddedEvent for the lesson is posted before the view is told. Errors go to showError,
 * and cancellation is ignored.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.text.TextUtils;

import app.async.ResponseCallback;

import app.api.SetApi;

import app.events.FlashcardAddedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;

import app.network.ApiCall;

import app.mvp.BasePresenter;

public class NamingLessonPresenter extends BasePresenter<NamingLessonView> {

    private long lessonId;

    public NamingLessonPresenter(NamingLessonView view, long lessonId) {
        super(view);
        this.lessonId = lessonId;
    }

    public void renameLesson(final String name) {
        if (TextUtils.isEmpty(name)) {
            getView().showEmptyNameError();
        } else {
            MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, SetApi>() {
                @Override
                public ApiCall<Void> createCall(SetApi api) {
                    return api.renameSet(lessonId, name);
                }

                @Override
                public void onSuccess(Void response) {
                    // The event takes the id as an int, so the long lesson id is cast.
                    EventBus.getDefault().post(new FlashcardAddedEvent((int) lessonId));
                    getView().onRenameSuccess();
                }

                @Override
                public void onError(Exception e) {
                    getView().showError(e);
                }

                @Override
                public void onCanceled() {
                    // nothing
                }
            }, SetApi.class);
        }
    }
}
