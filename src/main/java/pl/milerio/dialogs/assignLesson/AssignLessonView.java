/*
 * Callbacks through which AssignLessonPresenter drives its dialog: list updates, progress, errors,
 * selection, saving and closing.
 */
package pl.milerio.dialogs.assignLesson;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

public interface AssignLessonView {
    void onFoldersLoaded(List<FolderModel> items);

    void onSaveRequested();

    void showError(Exception e);

    void dismiss();

    void showProgress();

    void selectFolder(FolderModel newFolder);

    void hideProgress();
}
