/*
 * Read-only status record: a long id, a status string, a percent, a text, a delay value and a
 * LessonModel. Any field missing from the data keeps its default, 0 or null.
 */
package pl.milerio.connection.model;

public class StatusOCRModel {

    private long id;
    private String status;
    private int percent;
    private String text;
    private long delay;
    private LessonModel lesson;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int getPercent() {
        return percent;
    }

    public String getText() {
        return text;
    }

    public long getDelay() {
        return delay;
    }

    public LessonModel getLesson() {
        return lesson;
    }
}
