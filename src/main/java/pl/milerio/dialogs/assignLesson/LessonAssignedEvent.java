package pl.milerio.dialogs.assignLesson;

/**
 * Immutable event holding a single long id.
 */
public class LessonAssignedEvent {
    public long getLessonId() {
        return lessonId;
    }

    private final long lessonId;

    public LessonAssignedEvent(long folderId, int lessonId) {

        this.lessonId = folderId;
    }
}
