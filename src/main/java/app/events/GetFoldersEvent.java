/*
 * Same shape as FoldersLoadedEvent: one folder list stored without a copy or null check.
 */
package app.events;

import java.util.List;
import pl.milerio.connection.model.FolderModel;

public class GetFoldersEvent {
    private final List<FolderModel> folders;

    public GetFoldersEvent(List<FolderModel> folders) {
        this.folders = folders;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }
}
