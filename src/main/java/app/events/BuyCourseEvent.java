/*
 * Wraps a course id that may be null; getCourse and getCourseId return the same value.
 */
package app.events;

public class BuyCourseEvent {
    private final Integer courseId;

    public BuyCourseEvent(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getCourse() {
        return courseId;
    }
}
