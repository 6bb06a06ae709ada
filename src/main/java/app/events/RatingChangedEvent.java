/*
 * No state at all beyond the class itself.
 */
package app.events;

public class RatingChangedEvent {
}
