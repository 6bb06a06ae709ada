package reactive.subscriptions;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Represents an empty subscription that does nothing when requested or cancelled.
 */
public enum EmptySubscription implements io.reactivex.internal.fuseable.QueueSubscription<Object> {
    INSTANCE
;

    /**
     * Complete the subscriber immediately.
     * @param subscriber the subscriber to complete
     */
    public static void complete(org.reactivestreams.Subscriber<?> subscriber) {
        // INSTANCE is handed over before the terminal call; requesting from it or cancelling it
        // has no effect.
        subscriber.onSubscribe(INSTANCE);
        subscriber.onComplete();
    }

    /**
     * Complete the subscriber with the given error immediately.
     * @param e the error to signal
     * @param subscriber the subscriber to signal the error to
     */
    public static void error(Throwable e, org.reactivestreams.Subscriber<?> subscriber) {
        subscriber.onSubscribe(INSTANCE);
        subscriber.onError(e);
    }

    @Override
    public void request(long n) {
        // The amount is still passed to SubscriptionHelper.validate, but the result is ignored
        // because there is nothing to emit.
        SubscriptionHelper.validate(n);
    }

    @Override
    public boolean offer(Object v) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void cancel() { }

    @Override
    public void clear() { }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int requestFusion(int mode) {
        // Only mode bit 2 is granted; poll() then always returns null and isEmpty() is always
        // true.
        return mode & 2;
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public String toString() {
        return "EmptySubscription";
    }
}
