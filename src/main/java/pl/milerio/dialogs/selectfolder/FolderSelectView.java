/*
 * Callbacks the folder presenter uses to show the list and progress, and to select or return a
 * created folder.
 */
package pl.milerio.dialogs.selectfolder;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

public interface FolderSelectView {

    void showFolders(List<FolderModel> folders);

    void onFolderSelected(FolderModel folder);

    void showProgress();

    void selectFolder(FolderModel newFolder);

    void hideProgress();
}
