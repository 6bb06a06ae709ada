/*
 * Callback with a single parameterless void method, run when an action occurs.
 */
package app.helpers;

public interface ActionCallback {
    void onAction();
}
