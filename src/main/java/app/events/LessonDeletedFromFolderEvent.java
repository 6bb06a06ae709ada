/*
 * Carries nothing beyond its class; it has no fields or methods.
 */
package app.events;

public class LessonDeletedFromFolderEvent {
}
