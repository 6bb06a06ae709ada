/*
 * Field-less class, so every instance is identical to any other.
 */
package app.events;

public class HideRateBannerEvent {
}
