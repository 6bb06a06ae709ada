/*
 * Pairs a folder id with a lesson id; the constructor takes the folder id first and the lesson id
 * second.
 */
package app.events;

public class LessonUnassignedEvent {
    private final int folderId;
    private final int lessonId;

    public LessonUnassignedEvent(int folderId, int lessonId) {
        this.folderId = folderId;
        this.lessonId = lessonId;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getLessonId() {
        return lessonId;
    }
}
