/*
 * Wraps a list of folder models; the list reference is kept as passed, so later changes to that
 * list show through.
 */
package app.events;

import java.util.List;
import pl.milerio.connection.model.FolderModel;

public class FoldersLoadedEvent {
    private final List<FolderModel> folders;

    public FoldersLoadedEvent(List<FolderModel> folders) {
        this.folders = folders;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }
}
