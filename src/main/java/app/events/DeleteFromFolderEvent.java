/*
 * Holds the id of one folder, set once in the constructor.
 */
package app.events;

public class DeleteFromFolderEvent {
    private final int folderId;

    public DeleteFromFolderEvent(int folderId) {
        this.folderId = folderId;
    }

    public int getFolderId() {
        return folderId;
    }
}
