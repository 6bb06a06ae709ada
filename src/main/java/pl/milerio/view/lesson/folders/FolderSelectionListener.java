/*
 * Callback through which the chosen folder, or a request to create a folder, is reported.
 */
package pl.milerio.view.lesson.folders;

import pl.milerio.connection.model.FolderModel;

public interface FolderSelectionListener {
    void onFolderSelected(FolderModel folderModel);
    void onCreateFolderRequested();
}
