/*
 * No state at all; only the type itself means anything.
 */
package app.events;

public class CourseResetEvent {
}
