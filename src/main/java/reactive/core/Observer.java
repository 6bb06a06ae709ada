package reactive.core;

import io.reactivex.disposables.Disposable;

/**
 * Receives a subscription's Disposable, each item, and an error.
 */
public interface Observer<T> {

    void onNext(T item);

    void onError(Throwable t);
    void onSubscribe(Disposable disposable);
}
