/*
 * Callbacks the report presenter uses to show progress, success or failure.
 */
package pl.milerio.view.dontlikeapp;

public interface DontLikeAppView {
    void showProgress();

    void showSuccess();

    void showFailure();
}
