/*
 * LoadTask that deletes one folder by id through FolderApi. The id comes from the two-argument
 * constructor or from setFolderId, and the one-argument constructor leaves it at its default until
 * the setter is called.
 */
package pl.milerio.view.course;

import app.api.FolderApi;
import app.base.Callback;
import app.base.LoadTask;

import app.network.ApiCall;

public class DeleteCourseTask extends LoadTask<Void, FolderApi> {

    private long folderId;

    public DeleteCourseTask(Callback<Void> callback) {
        super(callback);
    }

    @Override
    protected Class<FolderApi> getResultClass() {
        return FolderApi.class;
    }

    /**
     * Reads folderId when invoked, so a setFolderId call made before then changes which folder is
     * deleted.
     */
    @Override
    public ApiCall<Void> createCall(FolderApi api) {
        return api.deleteFolder(folderId);
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public DeleteCourseTask(Callback<Void> callback, long folderId) {
        super(callback);
        this.folderId = folderId;
    }
}
