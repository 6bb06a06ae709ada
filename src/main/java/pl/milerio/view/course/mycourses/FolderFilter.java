/*
 * Decides whether a folder passes the filter chosen by filterType: 1 keeps folders whose
 * lowercased name contains query, so query must already be lowercase; 2 keeps my-sets folders; 3
 * keeps course and special folders; any other value keeps none.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class FolderFilter {
    int filterType;
    String query;

    public FolderFilter(int filterType, String query) {
        this.filterType = filterType;
        this.query = query;
    }

    public boolean matches(FolderModel folder) {
        boolean result = false;
        switch (filterType) {
            case 1:
                result = folder.getName().toLowerCase().contains(query);
                break;
            case 2:
                result = (folder.getType() == FolderModel.Type.MY_SETS);
                break;
            case 3:
                result = (folder.getType() == FolderModel.Type.COURSE) || (folder.getType() == FolderModel.Type.SPECIAL);
                break;
        }
        return result;
    }

    public int getFilterType() {
        return filterType;
    }
}
