/*
 * Login-screen callbacks for reset progress, reset confirmation and credential prefill.
 */
package pl.milerio.view.login;

import app.mvp.MvpView;

public interface LoginView extends MvpView {

    void showResetProgress(boolean progress);

    void showPasswordResetDialog();

    void prefillCredentials(String username, String password);
}
