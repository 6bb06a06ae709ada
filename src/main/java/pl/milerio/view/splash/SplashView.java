/*
 * Callbacks the splash presenter uses to show loading, content, errors, intros or quizzes, and to
 * start Google sign-in.
 */
package pl.milerio.view.splash;

import app.mvp.BaseView;

public interface SplashView extends BaseView {
    void openQuiz(int quizId);

    void showLoginError(String referrer);

    void showRegistrationError(String referrer);

    void loginWithGoogle();

    void showContent();

    void openIntroFlow(long type);

    void showLoginFailure(Exception exception);
}
