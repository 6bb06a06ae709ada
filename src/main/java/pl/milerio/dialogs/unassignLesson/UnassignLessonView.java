/*
 * Callbacks through which the unassign presenter reports progress and the outcome of removing a
 * lesson.
 */
package pl.milerio.dialogs.unassignLesson;

public interface UnassignLessonView {

    void onUnassigned();

    void onError(Exception e);

    void showProgress();

    void hideProgress();
}
