/*
 * No fields, so any two instances are interchangeable.
 */
package app.events;

public class PremiumChangedEvent {
}
