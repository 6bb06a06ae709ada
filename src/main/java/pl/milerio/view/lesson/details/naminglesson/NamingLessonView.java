/*
 * Holds the callbacks through which NamingLessonPresenter reports an empty name, a failed rename
 * or a successful one.
 */
package pl.milerio.view.lesson.details.naminglesson;

public interface NamingLessonView {

    void showError(Exception e);

    void onRenameSuccess();

    void showEmptyNameError();

}
