/*
 * Holds the int id of one deleted folder, fixed at construction.
 */
package app.events;

public class FolderDeletedEvent {
    private final int folderId;

    public FolderDeletedEvent(int folderId) {
        this.folderId = folderId;
    }

    public int getFolderId() {
        return folderId;
    }
}
