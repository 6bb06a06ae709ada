/*
 * Declares a callback with one no-argument method for reporting that an action has finished.
 */
package pl.milerio.view.main;

public interface MainActionListener {

    void onActionDone();

}
