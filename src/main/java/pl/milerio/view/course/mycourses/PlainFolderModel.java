/*
 * Folder model adding nothing, so it keeps FolderModel's own equality.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class PlainFolderModel extends FolderModel {
}
