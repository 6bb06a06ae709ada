/*
 * Listener for a load: told when it starts, and when it fails or succeeds.
 */
package app.base;

public interface Callback<T> {
    void onStart();

    void onError(Exception exception);

    void onSuccess(T data);
}
