/*
 * `LoadTask` that calls `addSetToFolder` on `FolderApi` with a folder id and a lesson type, both
 * set before start. The values stay in the task between runs, so a later start reuses them unless
 * they are set again.
 */
package pl.milerio.view.lesson.base;

import app.api.FolderApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.connection.model.IdModel;

class LessonCreateTask extends LoadTask<IdModel, FolderApi> {

    /**
     * Stored as long; the int type passed by the presenter widens without loss.
     */
    private long lessonType;
    private long folderId;

    LessonCreateTask(Callback<IdModel> callback) {
        super(callback);
    }

    @Override
    protected Class<FolderApi> getResultClass() {
        return FolderApi.class;
    }

    @Override
    public ApiCall<IdModel> createCall(FolderApi api) {
        return api.addSetToFolder(folderId, lessonType);
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setLessonType(long lessonType) {
        this.lessonType = lessonType;
    }
}
