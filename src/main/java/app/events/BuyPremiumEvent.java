/*
 * Has no fields, so an instance carries no data beyond its class.
 */
package app.events;

public class BuyPremiumEvent {
}
