/*
 * Empty base type; FlashcardSavedEvent extends it, so instanceof checks against this type also
 * match that subclass.
 */
package app.events;

public class LessonFlashcardAddedEvent {
}
