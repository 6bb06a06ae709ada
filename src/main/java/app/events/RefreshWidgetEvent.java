/*
 * Empty type; an instance holds nothing beyond its class.
 */
package app.events;

public class RefreshWidgetEvent {
}
