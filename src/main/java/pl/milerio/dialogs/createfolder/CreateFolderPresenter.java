/*
 * Validates a folder name and, if it is non-empty, creates the folder with a new FolderCreateTask.
 * It posts FoldersChangedEvent on the default EventBus before reporting the id to the view;
 * failures go straight to the view.
 */
package pl.milerio.dialogs.createfolder;

import android.text.TextUtils;

import app.events.FoldersChangedEvent;

import pl.milerio.connection.model.IdModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

import org.greenrobot.eventbus.EventBus;

import app.base.EmptyCallback;

import app.mvp.BasePresenter;

public class CreateFolderPresenter extends BasePresenter<CreateFolderView> {
    /**
     * Replaced on every valid call, so it holds only the latest task.
     */
    FolderCreateTask folderCreator;

    public CreateFolderPresenter(CreateFolderView view) {
        super(view);
    }

    public void createFolder(String name) {
        // TextUtils.isEmpty is true for null or "", so a name of spaces still goes to creation.
        if (!TextUtils.isEmpty(name)) {
            folderCreator = new FolderCreateTask(new EmptyCallback<IdModel>() {

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    getView().onError(e);
                }

                @Override
                public void onSuccess(IdModel idModel) {
                    super.onSuccess(idModel);
                    // The event is posted before the view is told, so subscribers see it before
                    // the dialog closes.
                    EventBus.getDefault().post(new FoldersChangedEvent());
                    getView().onFolderCreated(idModel.getId());
                }
            });
            folderCreator.setFolderName(name);
            folderCreator.start();
        } else {
            getView().onEmptyName();
        }
    }
}
