/*
 * Loads the user's folders for the chooser dialog, puts a "create new folder" entry at the top,
 * and turns the user's pick into a call on the target fragment. onCreate resolves the listener and
 * starts the request, and the callback feeds the view. onFolderChosen reports the pick and closes
 * the dialog, and onDestroy cancels a pending request.
 */
package pl.milerio.view.lesson.folders;

import android.os.Bundle;
import android.util.Log;

import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import app.api.FolderApi;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;

import app.network.ApiCall;

import app.mvp.BasePresenter2;

class FoldersPresenter extends BasePresenter2 {
    private static final String TAG = FoldersPresenter.class.getSimpleName();
    private final FoldersView view;
    private ApiCall<ListContainerModel<FolderModel>> foldersRequest;
    /**
     * Taken from the dialog's target fragment in onCreate, so that fragment must be set before
     * onCreate runs.
     */
    private FolderSelectionListener selectionListener;

    FoldersPresenter(FoldersView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        try {
            this.selectionListener = (FolderSelectionListener) view.getTargetFragment();
        } catch (ClassCastException e) {
            // Rethrown with a message that names the interface the target fragment lacks.
            throw new ClassCastException("Target fragment should implement " + FolderSelectionListener.class.getSimpleName());
        }
        loadFolders();
    }

    private void loadFolders() {
        foldersRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<FolderModel>, FolderApi>() {
            @Override
            public ApiCall<ListContainerModel<FolderModel>> createCall(FolderApi api) {
                return api.getMyFolders(ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(ListContainerModel<FolderModel> data) {
                view.setLoading(false);
                List<FolderModel> folders = data.getItems();
                // Inserts the id -1 entry at index 0, so the list returned by getItems must accept
                // additions.
                folders.add(0, createNewFolderItem());
                view.showData(folders);
            }

            @Override
            public void onError(Exception e) {
                Log.v(TAG, "Download folders failed", e);
                view.setLoading(false);
                view.showError(e);
                // On failure the dialog shows a toast and closes instead of staying open and
                // empty.
                view.closeDialog();
            }

            @Override
            public void onCanceled() {
                // do nothing
            }
        }, FolderApi.class);
    }

    private void cancelFoldersRequest() {
        if (foldersRequest != null) {
            foldersRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelFoldersRequest();
    }

    void onFolderChosen(FolderModel selectedFolder) {
        if (selectedFolder != null) {
            final int folderId = selectedFolder.getId();
            // -1 marks the entry built by createNewFolderItem, so picking it asks the listener to
            // create a folder instead of selecting one.
            if (folderId == -1) {
                selectionListener.onCreateFolderRequested();
            } else {
                selectionListener.onFolderSelected(selectedFolder);
            }
        }
        // Closes the dialog in every case, including a null selection.
        view.closeDialog();
    }

    private FolderModel createNewFolderItem() {
        final FolderModel newFolderModel = new FolderModel();
        newFolderModel.setId(-1);
        newFolderModel.setName(view.getString(R.string.add_lesson_folder_create_new));
        return newFolderModel;
    }
}
