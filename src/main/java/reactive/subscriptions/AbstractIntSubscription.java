package reactive.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An abstract queue subscription with integer state management support.
 *
 * @param <T> the value type of the queue
 */
public abstract class AbstractIntSubscription<T>
extends AtomicInteger
implements io.reactivex.internal.fuseable.QueueSubscription<T> {

    /**
     * Values come only from the subscription itself, so offering from outside is always rejected.
     */
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
