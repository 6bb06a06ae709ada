/*
 * Holds a list of folders and, after initItems, three lists derived from it. The derived lists are
 * transient, so they are not serialised. They stay null until initItems runs and must be rebuilt
 * after each deserialisation.
 */
package pl.milerio.connection.model;

import java.util.ArrayList;
import java.util.List;

public class CoursesContainerModel {

    private List<FolderModel> items;
    private transient List<FolderModel> visibleItems;
    private transient List<FolderModel> suggestedItems;
    private transient List<FolderModel> hiddenItems;

    // Splits items by their hidden flag; nothing in the reply marks a course as suggested.
    public void initItems() {
        visibleItems = new ArrayList<>();
        suggestedItems = new ArrayList<>();
        hiddenItems = new ArrayList<>();
        // With no items, all three lists are still created empty, so after initItems the getters
        // never return null.
        if (items == null) {
            return;
        }
        // Within each derived list, folders keep the order they have in items.
        for (FolderModel folder : items) {
            if (folder.isHidden()) {
                hiddenItems.add(folder);
            } else {
                visibleItems.add(folder);
            }
        }
    }

    public List<FolderModel> getItems() {
        return items;
    }

    public List<FolderModel> getVisibleItems() {
        return visibleItems;
    }

    public List<FolderModel> getSuggestedItems() {
        return suggestedItems;
    }

    public List<FolderModel> getHiddenItems() {
        return hiddenItems;
    }
}
