/*
 * Folder model whose equals treats every CourseFolderModel instance as equal, ignoring fields.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class CourseFolderModel extends FolderModel {

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CourseFolderModel);
    }

}
