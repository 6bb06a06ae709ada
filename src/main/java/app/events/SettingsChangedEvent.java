/*
 * Field-less class whose instances carry no data at all.
 */
package app.events;

public class SettingsChangedEvent {
}
