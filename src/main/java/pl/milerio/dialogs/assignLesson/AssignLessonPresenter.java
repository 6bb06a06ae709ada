/*
 * Drives the assign-lesson dialog. On construction it fetches the user's folders through the
 * premium requester and gives them to the view; it then assigns the lesson to a chosen folder, or
 * creates a folder first. Folder creation goes through one shared FolderCreateTask whose
 * FolderSaveCallback reloads the list and then either assigns at once or only selects the new
 * folder, depending on the autoAssign flag set just before start. Successful creations and
 * assignments post FoldersChangedEvent on the default EventBus for subscribers. onDestroy cancels
 * pending requests.
 */
package pl.milerio.dialogs.assignLesson;

import app.async.ResponseCallback;

import app.api.FolderApi;

import app.events.FoldersChangedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

import org.greenrobot.eventbus.EventBus;

import app.base.Callback;

import app.mvp.BasePresenter;

public class AssignLessonPresenter extends BasePresenter<AssignLessonView> {

    /**
     * Kept only so onDestroy can cancel it; each loadFolders call overwrites it, so only the
     * latest fetch can be cancelled.
     */
    private ApiCall<ListContainerModel<FolderModel>> foldersRequest;
    private ApiCall<IdModel> assignRequest;
    /**
     * Used only by the auto-assign path after folder creation; assignToFolder itself takes
     * lessonId as an argument.
     */
    private final int lessonId;

    public AssignLessonPresenter(AssignLessonView view, int lessonId) {
        super(view);
        this.lessonId = lessonId;

        // The callback must exist before the task is built, because the task receives it here;
        // both fields are declared near the end of the class.
        folderCallback = new FolderSaveCallback();
        folderCreator = new FolderCreateTask(folderCallback);

        // Loading starts inside the constructor, so the view must already accept showProgress when
        // the presenter is created.
        loadFolders(null);
    }

    /**
     * afterLoad runs after the view has the new list but before progress is hidden, so folder
     * creation can select or assign a folder that is already in the spinner.
     */
    public void loadFolders(final Runnable afterLoad) {
        getView().showProgress();
        foldersRequest = MilerioApplication.getInstance().getPremiumRequester().enqueue(
                new ResponseCallback<ListContainerModel<FolderModel>, FolderApi>() {
                    @Override
                    public ApiCall<ListContainerModel<FolderModel>> createCall(FolderApi requester) {
                        return requester.getMyFolders(ImageSizesModel.SIZE_256);
                    }

                    @Override
                    public void onSuccess(ListContainerModel<FolderModel> folders) {
                        getView().onFoldersLoaded(folders.getItems());

                        if (afterLoad != null) afterLoad.run();
                        getView().hideProgress();
                    }

                    @Override
                    public void onError(Exception exception) {
                        getView().showError(exception);
                        // A failed load closes the whole dialog, while a failed assignment leaves
                        // it open.
                        getView().dismiss();
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, FolderApi.class
        );
    }

    @Override
    public void onDestroy() {
        if (foldersRequest != null) foldersRequest.cancel();
        if (assignRequest != null) assignRequest.cancel();
        super.onDestroy();
    }

    public void assignToFolder(final long folderId, final int lessonId) {
        getView().showProgress();
        assignRequest = MilerioApplication.getInstance().getPremiumRequester().enqueue(
                new ResponseCallback<IdModel, FolderApi>() {
                    @Override
                    public ApiCall<IdModel> createCall(FolderApi requester) {
                        return requester.addSetToFolder(folderId, lessonId);
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                        // In the fragment this toasts and dismisses unless the spinner sits on
                        // position 0, in which case it opens the new-folder dialog instead.
                        getView().onSaveRequested();
                        getView().hideProgress();

                        // The generic folder-change event goes out before the lesson-specific one.
                        EventBus.getDefault().post(new FoldersChangedEvent());
                        EventBus.getDefault().post(new LessonAssignedEvent(folderId, lessonId));
                    }

                    @Override
                    public void onError(Exception exception) {
                        getView().showError(exception);
                        getView().hideProgress();
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, FolderApi.class
        );
    }


    /**
     * With autoAssign off, the reload that follows a successful creation only selects the new
     * folder in the spinner.
     */
    void createFolder(String folderName) {
        folderCallback.setAutoAssign(false);
        folderCreator.setFolderName(folderName);
        folderCreator.start();
    }

    /**
     * Receives the shared FolderCreateTask's results. Its onSuccess runs in this order: hide
     * progress, post the change event, reload the folders, then assign or select.
     */
    private class FolderSaveCallback implements Callback<IdModel> {

        /**
         * Read only when the reload finishes, so the value from the most recent createFolder or
         * createFolderAndAssign call decides what happens.
         */
        private boolean autoAssign = false;

        @Override
        public void onStart() {
            getView().showProgress();
        }

        @Override
        public void onError(Exception e) {
            // A failed creation shows the error and restores the UI.
            getView().showError(e);
            getView().hideProgress();
        }

        @Override
        public void onSuccess(final IdModel folderId) {
            getView().hideProgress();

            // The model is built locally from the returned id and the task's stored name;
            // selectFolder matches on the id alone.
            final FolderModel newFolder = new FolderModel();
            newFolder.setId(folderId.getId());
            newFolder.setName(folderCreator.getFolderName());

            EventBus.getDefault().post(new FoldersChangedEvent());
            loadFolders(new Runnable() {
                @Override
                public void run() {
                    // For example, if creation returns id 42, the spinner is refilled first and
                    // then either folder 42 receives the lesson or the entry with id 42 is
                    // selected.
                    assignOrSelect(folderId, newFolder);
                }
            });
        }

        private void assignOrSelect(IdModel folderId, FolderModel newFolder) {
            if (autoAssign) {
                assignToFolder(folderId.getId(), lessonId);
            } else {
                getView().selectFolder(newFolder);
            }
        }

        public void setAutoAssign(boolean autoAssign) {
            this.autoAssign = autoAssign;
        }
    }

    /**
     * Shared by both creation entry points. Each start reuses the folder name that was set
     * immediately before it.
     */
    private final FolderCreateTask folderCreator;

    private FolderSaveCallback folderCallback;

    /**
     * Used when the user presses save on the new-folder entry: after creation and reload, the
     * lesson is assigned to the new folder without a further click.
     */
    public void createFolderAndAssign(String folderName) {
        folderCallback.setAutoAssign(true);
        folderCreator.setFolderName(folderName);
        folderCreator.start();
    }
}
