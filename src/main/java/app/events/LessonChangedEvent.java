/*
 * No state; only its class tells it apart from others.
 */
package app.events;

public class LessonChangedEvent {
}
