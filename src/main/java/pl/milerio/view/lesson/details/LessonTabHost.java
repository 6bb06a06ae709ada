/*
 * Contract for an activity that can lock and unlock its lesson tabs and report whether they are
 * locked.
 */
package pl.milerio.view.lesson.details;

public interface LessonTabHost {

    boolean setTabsLocked(boolean locked);

    boolean isTabsLocked();
}
