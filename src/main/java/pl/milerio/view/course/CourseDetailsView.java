/*
 * Screen operations the course details presenter drives: progress and errors, confirmation dialogs
 * for rename, delete, reset and motivation, and the results of those actions.
 */
package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

public interface CourseDetailsView {

    void showProgress(int resId);

    void hideProgress();

    void showFolder(FolderModel result);

    void showError(Exception e);

    void showRenameDialog();

    void onCourseDeleted();

    void showDeleteDialog();

    void showName(String name);

	void showSetCountState(boolean isPrivate);

    void setEditable(boolean editable);

    void showResetDialog();

	void onCourseReset();

	void showMotivationDialog();

	void showMotivation(String motivation);
}
