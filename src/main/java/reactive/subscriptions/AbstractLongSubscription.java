package reactive.subscriptions;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An abstract queue subscription with long state management support.
 *
 * @param <T> the value type of the queue
 */
public abstract class AbstractLongSubscription<T>
extends AtomicLong
implements io.reactivex.internal.fuseable.QueueSubscription<T> {

    private static final long serialVersionUID = -6671519529404341862L;

    /**
     * Values come only from the subscription itself, so offering from outside is always rejected.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
