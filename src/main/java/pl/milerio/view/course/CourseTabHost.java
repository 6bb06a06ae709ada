/*
 * Lets the pages inside the course tabs read the loaded folder and a one-time auto-start request.
 */
package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

public interface CourseTabHost {

    FolderModel getFolder();
	boolean consumeAutoStart();

}
