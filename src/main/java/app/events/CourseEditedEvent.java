/*
 * Field-less, so any two instances are interchangeable and carry nothing.
 */
package app.events;

public class CourseEditedEvent {
}
