/*
 * Callbacks from RateView: a rating request after a like, a dismissal, and a dislike.
 */
package pl.milerio.component.rate;

public interface RateListener {
    void onRateAppClick();
    void onRateViewDismissed();
    void onDislikeClick();
}
