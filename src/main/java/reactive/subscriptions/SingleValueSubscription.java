package reactive.subscriptions;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * A subscription implementation that takes a value but delays its emission
 * till the child requests it.
 * <p>
 * States: 0 no request and no value, 1 value without request, 2 request without value,
 * 3 value delivered, 4 cancelled, 8 fused, 16 fused value ready, 32 fused value consumed.
 *
 * @param <T> the value type
 */
public class SingleValueSubscription<T> extends AbstractIntSubscription<T> {

    private static final long serialVersionUID = -2151279923272604993L;

    protected T value;
    protected final org.reactivestreams.Subscriber<? super T> subscriber;

    public SingleValueSubscription(org.reactivestreams.Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void request(long n) {
        // Nothing changes unless g_2.n accepts n.
        if (SubscriptionHelper.validate(n)) {
            for (;;) {

                int state = get();

                // already requested, delivered, cancelled or fused
                if ((state & ~1) != 0) {
                    break;
                }

                if (state == 1) {
                    // a value is waiting, deliver it
                    if (compareAndSet(1, 3)) {
                        T v = this.value;
                        // The value may already have been nulled by clear() or cancel(); then
                        // nothing is delivered.
                        if (v != null) {
                            this.value = null;
                            final org.reactivestreams.Subscriber<? super T> actual = this.subscriber;

                            actual.onNext(v);

                            // Completion is skipped if the subscriber cancelled from inside e().
                            if (get() != 4) {
                                actual.onComplete();
                            }
                        }
                    }
                    break;
                }

                // A failed CAS means emit() or cancel() changed the state concurrently, so loop
                // and re-read.
                if (compareAndSet(0, 2)) {
                    // emit(T) will see the request
                    break;
                }
            }
        }
    }

    @Override
    public final int requestFusion(int mode) {
        // Only mode bit 2 is granted. State 8 makes emit() store the value for poll() before
        // signalling the subscriber.
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    @Override
    public final boolean isEmpty() {
        // Empty unless in state 16, which means fused with a value not yet polled.
        return get() != 16;
    }

    @Override
    public final T poll() {
        // Moving 16 to 32 makes a second poll() return null.
        if (get() == 16) {
            lazySet(32);
            T v = value;
            value = null;
            return v;
        }
        return null;
    }

    @Override
    public final void clear() {
        // State 32 marks the value consumed whether or not it was ever polled.
        lazySet(32);
        value = null;
    }

    /**
     * Tries to emit the value.
     * @param value the value to emit, not null (not verified)
     */
    public final void emit(T value) {
        // The loop repeats only when the 0 to 1 CAS loses to a concurrent request or cancel.
        int state = get();
        for (;;) {
            if (state == 8) {
                this.value = value;
                // State becomes 16 before the subscriber is signalled, so a poll() from inside e()
                // finds the value.
                lazySet(16);

                final org.reactivestreams.Subscriber<? super T> actual = this.subscriber;

                actual.onNext(value);

                if (get() != 4) {
                    actual.onComplete();
                }
                return;
            }

            // already has a value, delivered, cancelled or fused
            if ((state & ~2) != 0) {
                // don't deliver value
                return;
            }

            // A request is already waiting, so deliver at once and mark the value delivered.
            if (state == 2) {
                lazySet(3);
                org.reactivestreams.Subscriber<? super T> actual = this.subscriber;

                actual.onNext(value);

                if (get() != 4) {
                    actual.onComplete();
                }
                return;
            }

            // The value is stored before state 1 is published, so i() reads it after its own CAS.
            this.value = value;
            if (compareAndSet(0, 1)) {
                return;
            }

            // The CAS was lost. State 2 delivers on the next pass, and state 4 drops the value.
            state = get();

            if (state == 4) {
                this.value = null;
                return;
            }
        }
    }

    @Override
    public void cancel() {
        set(4);
        // Dropping the value keeps it from being retained after cancel.
        value = null;
    }
}
