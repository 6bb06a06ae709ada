/*
 * Lifecycle hooks for presenters, all empty except onResume, which reports the screen name to
 * AnalyticsTracker on every resume once a name is set.
 */
package app.mvp;

import android.os.Bundle;

import pl.milerio.utils.AnalyticsTracker;

public abstract class BasePresenter2 {
    private String screenName;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        // With no name set (null, the default), resuming tracks nothing; setName and setScreenName
        // write the same field.
        if (screenName != null) {
            trackScreen(screenName);
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void detach() {
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setName(String screenName) {
        setScreenName(screenName);
    }

    /**
     * Overridable point through which every screen report passes.
     */
    public void trackScreen(String screenName) {
        AnalyticsTracker.trackScreenView(screenName);
    }
}
