/*
 * Callbacks the splash presenter uses to start Google sign-in and show errors.
 */
package pl.milerio.view.splashv2;

import app.mvp.BaseView;

interface SplashV2View extends BaseView {
    void startGoogleSignIn();

    void showError(Exception e);
}
