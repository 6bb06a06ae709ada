/*
 * Drives a screen listing the user's own lessons. onStart registers with EventBus and loads the
 * list through a LessonLoader unless a load has already succeeded. The load callback updates the
 * view, records whether the user has created lessons, and posts the result as a sticky
 * MyLessonsEvent for the lesson picker dialog. Separate requests fetch one full lesson, either to
 * return it or to open the editor, and delete a lesson while announcing the deletion on the bus.
 * onDestroy cancels the loader, drops the sticky event and unregisters.
 */
package pl.milerio.view.lesson.create.existing;

import android.os.Bundle;
import android.util.Log;

import app.api.LessonApi;

import app.network.ApiCall;

import app.base.EmptyCallback;

import app.events.FlashcardAddedEvent;
import app.events.LessonDeletedEvent;

import java.util.Collections;
import java.util.List;

import app.loaders.LessonLoader;

import app.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.utils.UserSettings;

import app.async.ResponseCallback;

public class MyLessonsPresenter extends BasePresenter<MyLessonsView> {

    private final static String TAG = "e";

    private final UserSettings userSettings;
    private final LessonLoader loader = new LessonLoader(new MyLessonsLoadCallback());
    /**
     * Handle of the most recent single-lesson request.
     */
    private ApiCall<LessonModel> loadSubscription;
    /**
     * Set only after a successful load. A failed load leaves it false, so the next onStart loads
     * again.
     */
    private boolean lessonsLoaded;

    MyLessonsPresenter(MyLessonsView view) {
        super(view);
        MilerioApplication.getInstance().getLocalDatabase();
        userSettings = MilerioApplication.getInstance().getUserSettings();
    }

    /**
     * actionId 0 returns the loaded lesson as the selection and 1 opens it in the editor; any
     * other value only hides the loading state. Each callback checks for a view first because the
     * response can arrive after the view is gone.
     */
    public void loadLessonById(final int lessonId, final int actionId) {
        getView().showLoading(true);
        loadSubscription = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<LessonModel, LessonApi>() {
            @Override
            public void onSuccess(LessonModel result) {
                if (getView() != null) {
                    getView().showLoading(false);
                    if (actionId == 0) {
                        getView().returnSelectedLesson(result);
                    } else if (actionId == 1) {
                        getView().showLessonEditor(result);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onCanceled() {
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }

            @Override
            public ApiCall<LessonModel> createCall(LessonApi api) {
                // Without saved settings or a user token, the request goes to the endpoint that
                // needs no authorization. Both paths request the same image size.
                String imageSize = ImageSizesModel.getFlashcardAppropriateSize();
                UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
                if (userSettings == null || userSettings.getUserTokenUuid() == null) {
                    return api.getLessonWithoutAuth(lessonId, imageSize);
                } else {
                    return api.getLesson(lessonId, imageSize);
                }
            }
        }, LessonApi.class);
    }

    /**
     * Reloads through the shared loader, whose callback handles both success and failure.
     */
    public void retry() {
        loader.load();
    }

    /**
     * Forwards the chosen lesson's id, short name and both language values to the view.
     */
    void onLessonSelected(LessonModel selected) {
        getView().showLessonAdded(selected.getId(), selected.getShortName(), selected.getqLang(), selected.getaLang());
    }

    @Override
    public void onDestroy() {
        loader.cancel();
        // Removing the sticky event keeps a dialog opened later from showing this screen's list
        // after the screen is gone.
        EventBus.getDefault().removeStickyEvent(MyLessonsEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonAdded(FlashcardAddedEvent event) {
        int lessonId = event.lessonId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen. This check avoids registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!lessonsLoaded)
            retry();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getView().showLoading(true);
    }

    private class MyLessonsLoadCallback extends EmptyCallback<ListContainerModel<LessonModel>> {

        @Override
        public void onStart() {
            // Clearing the previous result at the start of each load makes a dialog opened during
            // the load wait for the new result instead of showing stale data.
            EventBus.getDefault().removeStickyEvent(MyLessonsEvent.class);
        }

        @Override
        public void onSuccess(ListContainerModel<LessonModel> result) {
            getView().showLoading(false);
            MyLessonsEvent myLessonsEvent = new MyLessonsEvent(result.getItems());
            EventBus.getDefault().postSticky(myLessonsEvent);
            getView().showMyLessons(result.getItems());
            // An empty result records that the user has created no lessons; any item sets the flag
            // to true.
            MyLessonsPresenter.this.userSettings.setHasCreatedLessons(!result.getItems().isEmpty());
            lessonsLoaded = true;
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG, "Load my lessons failed", e);
            getView().showLoading(false);
            getView().showError(e);
            // The failure is posted too, so a waiting dialog leaves its progress state and shows
            // the empty state.
            EventBus.getDefault().postSticky(new MyLessonsEvent(e));
        }
    }

    /**
     * Carries either a lesson list or an error. The error constructor keeps the empty default
     * list, so getLessons does not return null for a failure.
     */
    static class MyLessonsEvent {
        private List<LessonModel> lessons = Collections.emptyList();
        private Exception error;

        List<LessonModel> getLessons() {
            return lessons;
        }

        boolean isSuccess() {
            return error == null;
        }

        private MyLessonsEvent(List<LessonModel> lessons) {
            this.lessons = lessons;
        }

        private MyLessonsEvent(Exception error) {
            this.error = error;
        }
    }

    /**
     * On success, LessonDeletedEvent is posted before the view is told. It is posted even when the
     * view is already gone.
     */
    public void deleteLesson(final int lessonId) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, LessonApi>() {
            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new LessonDeletedEvent(lessonId));
                if (getView() != null) {
                    getView().onLessonDeleted();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onCanceled() {
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }

            @Override
            public ApiCall<Void> createCall(LessonApi api) {
                return api.deleteLesson(lessonId);
            }
        }, LessonApi.class);
    }
}
