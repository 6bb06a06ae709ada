/*
 * Holds the int id of one updated folder, set once in the constructor.
 */
package app.events;

public class FolderUpdatedEvent {
    private final int folderId;

    public FolderUpdatedEvent(int folderId) {
        this.folderId = folderId;
    }

    public int getFolderId() {
        return folderId;
    }
}
