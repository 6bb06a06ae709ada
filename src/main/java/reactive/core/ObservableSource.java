package reactive.core;

/**
 * Lets an Observer subscribe to a source of T values.
 */
public interface ObservableSource<T> {

    void subscribe(Observer<? super T> observer);
}
