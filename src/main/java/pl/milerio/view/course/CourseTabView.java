/*
 * Receives the folder that CourseTabPresenter loaded.
 */
package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

interface CourseTabView {

    void showFolder(FolderModel result);
}
