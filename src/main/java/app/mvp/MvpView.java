package app.mvp;

import java.util.Map;

public interface MvpView {
    default void onError(Exception exception) {
    }

    default void onLoginSuccess(boolean firstLogin, String method, String login, Map<String, String> languages) {
    }

    default void showLoginProgress(boolean progress) {
    }
}
