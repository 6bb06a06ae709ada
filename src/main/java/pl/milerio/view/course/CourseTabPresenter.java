/*
 * Fetches the course folder by id when created, stores it and passes it to the view. It cancels
 * the request on destroy. Errors and cancellation leave both the folder and the view unchanged.
 */
package pl.milerio.view.course;

import android.os.Bundle;

import app.api.FolderApi;
import app.async.ResponseCallback;

import app.mvp.BasePresenter;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;

class CourseTabPresenter extends BasePresenter<CourseTabView> {

    private final int folderId;
    /**
     * Null until loadFolder succeeds. getFolder returns it as is.
     */
    private FolderModel folder;

    private ApiCall<FolderModel> folderCall;

    CourseTabPresenter(int folderId, CourseTabView view) {
        super(view);
        this.folderId = folderId;
    }

    private void loadFolder() {
        folderCall = MilerioApplication.getInstance().getRequestManager().execute(new ResponseCallback<FolderModel, FolderApi>() {
            @Override
            public ApiCall<FolderModel> createCall(FolderApi api) {
                return api.getFolder(folderId);
            }

            @Override
            public void onSuccess(FolderModel result) {
                folder = result;
                getView().showFolder(result);
            }

            @Override
            public void onCanceled() {
            }

            // A failed load is ignored, leaving folder null.
            @Override
            public void onError(Exception e) {
            }
        }, FolderApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (folderCall != null) {
            folderCall.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFolder();
    }

    public FolderModel getFolder() {
        return folder;
    }
}
