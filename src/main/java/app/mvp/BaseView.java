/*
 * Default view callbacks that route the list-specific show methods into showData and the loading
 * and progress toggles into setLoading, so an implementer overrides only those two; showError and
 * the other defaults do nothing.
 */
package app.mvp;

public interface BaseView<T> extends MvpView {
    default void showData(T data) {
    }

    default void showLessons(T lessons) {
        showData(lessons);
    }

    default void showUsers(T users) {
        showData(users);
    }

    default void showFlashcards(T flashcards) {
        showData(flashcards);
    }

    default void showImages(T images) {
        showData(images);
    }

    default void showError(Exception exception) {
    }

    default void setLoading(boolean loading) {
    }

    default void showLoading(boolean loading) {
        setLoading(loading);
    }

    default void showProgress(boolean progress) {
        setLoading(progress);
    }
}
