/*
 * Loads a lesson by id and keeps the LessonTabView in step with it. onViewCreated either reports a
 * missing lesson for id -1 or starts the first load. EventBus subscriptions, registered in
 * onCreate and removed in onDestroy, reload the lesson when flashcards, folders, purchases or
 * answers change. Each load runs asynchronously through the application singleton's premium
 * requester and delivers the lesson and its flashcard count to the view if one is still attached.
 * The count is also kept here, so an added-flashcard event can update the tab title without a
 * reload.
 */
package pl.milerio.view.lesson.details;

import android.os.Bundle;

import app.api.LessonApi;
import app.async.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import app.events.BuyCourseEvent;
import app.events.FlashcardAddedEvent;
import app.events.FlashcardDeletedEvent;
import app.events.FlashcardPositionEvent;
import app.events.FlashcardUpdatedEvent;
import app.events.LessonChangedEvent;
import app.events.LessonDeletedFromFolderEvent;
import app.events.LessonFlashcardAddedEvent;
import app.mvp.BasePresenter;
import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.dialogs.assignLesson.LessonAssignedEvent;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;

public class LessonTabPresenter extends BasePresenter<LessonTabView> {

    /**
     * The value -1 marks a missing lesson; see onViewCreated.
     */
    private final int lessonId;

    private ApiCall<LessonModel> loadRequest;
    /**
     * Last known flashcard count; set from each loaded lesson and incremented on
     * LessonFlashcardAddedEvent.
     */
    private int flashcardCount = 0;

    LessonTabPresenter(LessonTabView view, int lessonId) {
        super(view);
        this.lessonId = lessonId;
    }

    private void loadLesson() {
        // getView is not null-checked here, unlike in the callbacks, so this must run while a view
        // is attached.
        getView().showLoading(true);

        // Each call replaces loadRequest, so cancelLoad reaches only the most recent request.
        loadRequest = MilerioApplication.getInstance().getPremiumRequester().
                request(new ResponseCallback<LessonModel, LessonApi>() {
                    @Override
                    public void onError(Exception exc) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(exc);
                        }
                    }

                    @Override
                    public ApiCall<LessonModel> createCall(LessonApi api) {
                        // Requests two image sizes as a comma-separated list: the 256 size plus
                        // the size chosen for flashcards.
                        String imageSize = ImageSizesModel.getFlashcardAppropriateSize();
                        String imageSizes = ImageSizesModel.SIZE_256 + "," +  imageSize;
                        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
                        // When the user settings hold a token uuid, the authenticated endpoint is
                        // used; with no settings or no token, the lesson is fetched without auth.
                        return userSettings != null && userSettings.getUserTokenUuid() != null ?
                                api.getLesson(lessonId, imageSizes) :
                                api.getLessonWithoutAuth(lessonId, imageSizes);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onSuccess(LessonModel response) {
                        // The count is stored before the view check, so later increments start
                        // from the server value even when the view is gone.
                        flashcardCount = response.getFlashcardsCount();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showLesson(response);
                            getView().setFlashcardCount(flashcardCount);
                        }
                    }
                }, LessonApi.class);
    }

    private void cancelLoad() {
        if (loadRequest != null) {
            loadRequest.cancel();
        }
    }

    public int getLessonId() {
        return lessonId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers are delivered only between here and the unregister in onDestroy; MAIN thread
        // mode runs them on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the last load request, if one was started.
        cancelLoad();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFlashcardEvent(LessonFlashcardAddedEvent event) {
        // Counts up locally instead of reloading; a count of 5 becomes 6, and the flashcards tab
        // title shows 6.
        flashcardCount++;
        getView().setFlashcardCount(flashcardCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonEvent(FlashcardAddedEvent event) {
        // This event and the ones below trigger a full reload, which resets flashcardCount to the
        // server's value.
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonToFolderEvent(LessonAssignedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourse(BuyCourseEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFlashcardEvent(FlashcardDeletedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLessonFromFolderEvent(LessonDeletedFromFolderEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFlashcards(FlashcardUpdatedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashcardStatusChanged(FlashcardPositionEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonChangedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent event) {
        // Reloads only when the event asks for it.
        if (event.getReloadRequested()) {
            loadLesson();
        }
    }

    @Override
    public void onViewCreated(Bundle state) {
        super.onViewCreated(state);
        // With the sentinel id -1 no request is made; the view shows its not-found text instead.
        if (lessonId == -1) {
            getView().showNotFound();
        } else {
            loadLesson();
        }
    }
}
