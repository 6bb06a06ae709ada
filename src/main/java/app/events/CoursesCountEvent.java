/*
 * Immutable holder for one course count, fixed at construction.
 */
package app.events;

public class CoursesCountEvent {
    private final int count;

    public CoursesCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
