package reactive.subscriptions;

import reactive.subscriptions.g_2;

/**
 * Represents an empty subscription that does nothing when requested or cancelled.
 */
public enum EmptySubscription implements qd.f_2<Object> {
    INSTANCE
;

    /**
     * Complete the subscriber immediately.
     * @param subscriber the subscriber to complete
     */
    public static void complete(wf.b_2<?> subscriber) {
        // INSTANCE is handed over before the terminal call; requesting from it or cancelling it
        // has no effect.
        subscriber.f(INSTANCE);
        subscriber.a();
    }

    /**
     * Complete the subscriber with the given error immediately.
     * @param e the error to signal
     * @param subscriber the subscriber to signal the error to
     */
    public static void error(Throwable e, wf.b_2<?> subscriber) {
        subscriber.f(INSTANCE);
        subscriber.b(e);
    }

    @Override
    public void i(long n) {
        // The amount is still passed to g_2.n, but the result is ignored because there is nothing
        // to emit.
        g_2.n(n);
    }

    @Override
    public boolean offer(Object v) {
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
    public int l(int mode) {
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
