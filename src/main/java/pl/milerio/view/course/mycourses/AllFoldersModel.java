/*
 * Folder model marker whose equality holds against any other AllFoldersModel instance.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class AllFoldersModel extends FolderModel {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AllFoldersModel;
    }
}
