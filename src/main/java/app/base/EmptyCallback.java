/*
 * Implements Callback with empty bodies, so subclasses override only the events they need.
 */
package app.base;

public abstract class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(T data) {

    }
}
