/*
 * Outcomes the create-folder presenter reports: empty name, new id, or failure.
 */
package pl.milerio.dialogs.createfolder;

public interface CreateFolderView {
    void onEmptyName();
    void onFolderCreated(int id);

    void onError(Exception e);
}
