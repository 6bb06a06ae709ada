/*
 * Carries nothing; it has no fields, constructors or methods of its own.
 */
package app.events;

public class WidgetDismissedEvent {
}
