/*
 * Field-less type; only its class carries any meaning.
 */
package app.events;

public class PromoChangedEvent {
}
