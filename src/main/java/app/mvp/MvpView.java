/*
 * Optional view callbacks for errors, login progress and login results, each a no-op unless a view
 * overrides it.
 */
package app.mvp;

import java.util.Map;

public interface MvpView {
    default void onError(Exception exception) {
    }

    default void onLoginSuccess(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages) {
    }

    default void showLoginProgress(boolean progress) {
    }
}
