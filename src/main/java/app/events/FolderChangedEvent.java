/*
 * Pairs a folder model with a hidden flag; both fields are final, but the model reference is
 * stored as given, not copied.
 */
package app.events;

import pl.milerio.connection.model.FolderModel;

public class FolderChangedEvent {
    private final FolderModel folder;
    private final boolean hidden;

    public FolderChangedEvent(FolderModel folder, boolean hidden) {
        this.folder = folder;
        this.hidden = hidden;
    }

    public FolderModel getFolder() {
        return folder;
    }

    public boolean isHidden() {
        return hidden;
    }
}
