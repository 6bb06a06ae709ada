/*
 * Empty type; only its class tells it apart from others.
 */
package app.events;

public class SnoozeResetEvent {
}
