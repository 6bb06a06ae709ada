/*
 * Loads the user's folders through the premium requester and creates new ones through a
 * FolderCreateTask, reporting progress and results to a FolderSelectView. The first load starts in
 * the constructor. A single CreateFolderCallback is shared by every creation, and its return mode,
 * set just before each start, decides whether the new folder is handed back at once or only
 * selected in the refreshed list. After a successful creation a FoldersChangedEvent is posted and
 * the list is reloaded before the result is delivered.
 */
package pl.milerio.dialogs.selectfolder;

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

public class FolderSelectPresenter extends BasePresenter<FolderSelectView> {

    private class CreateFolderCallback implements Callback<IdModel> {

        /**
         * Set by the two addNewFolder methods before each request. false selects the folder in the
         * spinner; true hands it back via onFolderSelected.
         */
        private boolean returnResult = false;

        @Override
        public void onStart() {
            view().showProgress();
        }

        @Override
        public void onError(Exception exception) {
            view().hideProgress();
        }

        @Override
        public void onSuccess(IdModel result) {
            view().hideProgress();
            // Only the id comes from the server response; the name is the one given to the task.
            FolderModel newFolder = new FolderModel();
            newFolder.setId(result.getId());
            newFolder.setName(editTextPresenter.getFolderName());
            EventBus.getDefault().post(new FoldersChangedEvent());
            // Delivery waits for the reload, so the new folder is already in the adapter when
            // selectFolder searches it by id.
            loadFolders(() -> deliverResult(newFolder));
        }

        private void deliverResult(FolderModel newFolder) {
            if (returnResult) {
                view().onFolderSelected(newFolder);
            } else {
                view().selectFolder(newFolder);
            }
        }

        public void setReturnMode(boolean returnResult) {
            this.returnResult = returnResult;
        }
    }

    private final FolderCreateTask editTextPresenter;
    /**
     * Initialized at declaration, so it exists when the constructor passes it to FolderCreateTask.
     */
    private CreateFolderCallback callback = new CreateFolderCallback();

    public FolderSelectPresenter(FolderSelectView view) {
        super(view);
        editTextPresenter = new FolderCreateTask(callback);
        // The first load has no follow-up action.
        loadFolders(null);
    }

    void addNewFolderForSelection(String newFolderName) {
        callback.setReturnMode(false);
        editTextPresenter.setFolderName(newFolderName);
        editTextPresenter.start();
    }

    public void addNewFolderAndReturn(String newFolderName) {
        callback.setReturnMode(true);
        editTextPresenter.setFolderName(newFolderName);
        editTextPresenter.start();
    }

    /**
     * after may be null; when it is given, it runs once the new list has been shown and before the
     * progress is hidden.
     */
    public void loadFolders(Runnable after) {
        view().showProgress();
        // Error and cancel only hide the progress. Success shows the list, runs after, then hides
        // the progress.
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<FolderModel>, FolderApi>() {

            @Override
            public void onError(Exception exception) {
                view().hideProgress();
            }

            @Override
            public void onSuccess(ListContainerModel<FolderModel> result) {
                view().showFolders(result.getItems());
                if (after != null) {
                    after.run();
                }
                view().hideProgress();
            }

            @Override
            public void onCanceled() {
                view().hideProgress();
            }

            @Override
            public ApiCall<ListContainerModel<FolderModel>> createCall(FolderApi api) {
                return api.getMyFolders(ImageSizesModel.SIZE_256);
            }
        }, FolderApi.class);
    }
}
