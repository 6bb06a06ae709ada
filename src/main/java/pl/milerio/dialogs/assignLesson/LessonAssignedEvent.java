/*
 * Posted after a lesson is added to a folder; it carries only the folder id.
 */
package pl.milerio.dialogs.assignLesson;

public class LessonAssignedEvent {
    public long getFolderId() {
        return folderId;
    }

    private final long folderId;

    public LessonAssignedEvent(long folderId, int lessonId) {

        this.folderId = folderId;
    }
}
