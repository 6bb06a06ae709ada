/*
 * Holds loaded items typed as folder models; the list is stored as given, with no copy or null
 * check.
 */
package app.events;

import java.util.List;
import pl.milerio.connection.model.FolderModel;

public class ItemsLoadedEvent {
    private final List<FolderModel> items;

    public ItemsLoadedEvent(List<FolderModel> items) {
        this.items = items;
    }

    public List<FolderModel> getItems() {
        return items;
    }
}
