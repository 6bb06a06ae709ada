/*
 * LoadTask that sends a folder's shared flag to FolderApi.updateHidden. The folder comes from the
 * constructor or setFolder and the flag from setShared, and both are read when createCall runs.
 */
package pl.milerio.view.course;

import app.api.FolderApi;
import app.base.Callback;
import app.base.LoadTask;

import app.network.ApiCall;

import pl.milerio.connection.model.FolderModel;

public class UpdateCourseTask extends LoadTask<Void, FolderApi> {

    private FolderModel folder;
    private boolean shared;

    public UpdateCourseTask(Callback<Void> callback) {
        super(callback);
    }

    @Override
    protected Class<FolderApi> getResultClass() {
        return FolderApi.class;
    }

    @Override
    public ApiCall<Void> createCall(FolderApi api) {
        // The shared flag is passed as is. folder must be non-null here, or getId throws a
        // NullPointerException.
        return api.updateHidden(folder.getId(), shared);
    }

    public FolderModel getFolder() {
        return folder;
    }

    /**
     * Returns the last value set, which callbacks use after success to report the new state.
     */
    public boolean isShared() {
        return shared;
    }

    public void setFolder(FolderModel folder) {
        this.folder = folder;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public UpdateCourseTask(Callback<Void> callback, FolderModel folder) {
        super(callback);
        this.folder = folder;
    }
}
