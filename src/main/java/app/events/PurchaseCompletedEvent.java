/*
 * Carries no data; every instance is the same as any other.
 */
package app.events;

public class PurchaseCompletedEvent {
}
