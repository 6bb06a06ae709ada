/*
 * Loads the lessons of one folder, hands them to the view, and decides what a lesson click or the
 * add button does. It listens on the default EventBus between onCreate and onDestroy. It reloads
 * when a course is bought, a lesson is deleted, a lesson is assigned to or removed from this
 * folder, or a folder list containing this folder arrives. onDestroy also cancels the latest
 * request.
 */
package pl.milerio.view.lesson.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.async.ResponseCallback;

import app.api.FolderApi;

import java.util.ArrayList;
import java.util.List;

import app.events.BuyCourseEvent;
import app.events.DeleteFromFolderEvent;
import app.events.GetFoldersEvent;
import app.events.LessonDeletedEvent;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.LessonsContainerModel;
import pl.milerio.dialogs.assignLesson.LessonAssignedEvent;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

class LessonsPresenter extends BasePresenter<LessonsView> {
    /**
     * Null when the fragment received no folder; isMySets and isFolderOrMySets handle that case.
     */
    @Nullable private final FolderModel folder;
    private ApiCall<LessonsContainerModel> lessonsRequest;


    LessonsPresenter(LessonsView view, @Nullable FolderModel folder) {
        super(view);
        this.folder = folder;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // delivering events to a destroyed presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(Bundle savedState) {
        super.onViewCreated(savedState);
        // The add button appears only for a folder or for My Sets.
        getView().setAddButtonVisible(isFolderOrMySets());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelLessonsRequest();
        super.onDestroy();
    }

    private void cancelLessonsRequest() {
        if (lessonsRequest != null) {
            lessonsRequest.cancel();
        }
    }

    void onAddLesson() {
        getView().openNewLesson(folder);
    }

    boolean isMySets() {
        return (folder != null) && folder.isMySets();
    }

    private boolean isFolderOrMySets() {
        return (folder != null) && (folder.isFolder() || folder.isMySets());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonToFolderEvent(LessonAssignedEvent event) {
        final long folderId = event.getFolderId();
        // Reloads only when the event names this folder's id.
        if (folderId == folder.getId()) {
            loadLessons();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseBought(BuyCourseEvent event) {
        loadLessons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeteleFromFolder(DeleteFromFolderEvent event) {
        if (event.getFolderId() == folder.getId()) {
            loadLessons();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFolders(GetFoldersEvent event) {
        // Stops at the first matching id, so one event triggers at most one reload.
        for (FolderModel folderModel : event.getFolders()) {
            if (folderModel.getId() == folder.getId()) {
                loadLessons();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonDeleted(LessonDeletedEvent event) {
        loadLessons();
    }

    public void loadLessons() {
        // The loading bar is shown here and hidden in onSuccess or onError; a cancelled request
        // leaves it as it is.
        getView().setLoading(true);
        lessonsRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<LessonsContainerModel, FolderApi>() {
            @Override
            public ApiCall<LessonsContainerModel> createCall(FolderApi api) {
                return api.getFolderSets(folder.getId(), ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(LessonsContainerModel data) {
                // The view may be gone when the response arrives, in which case the results are
                // dropped.
                if (getView() != null) {
                    List<LessonModel> lessons = new ArrayList<>();
                    lessons.addAll(data.getPublicLessons());
                    // Restricted lessons are appended after the public ones; showData may reorder
                    // them for My Sets.
                    lessons.addAll(data.getRestrictedLessons());
                    getView().showData(lessons);
                    getView().setLoading(false);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().showError(e);
                    getView().setLoading(false);
                }
            }

            @Override
            public void onCanceled() {
                // do nothing
            }
        }, FolderApi.class);
    }


    void onLessonClicked(final LessonModel lessonModel) {
        // Opens the lesson when it is accessible or unrestricted, and otherwise shows which
        // package it comes from. This is the exact opposite of the adapter's greyed-name case.
        if (lessonModel.isAccess() || !lessonModel.isRestricted()) {
            getView().openLesson(lessonModel, folder.getName());
        } else {
            getView().showRestrictedMessage(lessonModel.getFromPackage());
        }
    }
}
