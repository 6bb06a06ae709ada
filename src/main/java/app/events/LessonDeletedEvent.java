/*
 * Holds one lesson id, set once in the constructor and never changed.
 */
package app.events;

public class LessonDeletedEvent {
    private final int lessonId;

    public LessonDeletedEvent(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonId() {
        return lessonId;
    }
}
