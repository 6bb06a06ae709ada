/*
 * Carries no data; only the class itself tells anything apart.
 */
package app.events;

public class FlashcardPositionEvent {
}
