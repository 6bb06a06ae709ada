/*
 * Callbacks from WidgetListView: accept on positive, decline then dismissal on negative.
 */
package pl.milerio.component.widget;

public interface WidgetListener {
    void onAcceptClick();
    void onDeclineClick();
    void onViewDismissed();
}
