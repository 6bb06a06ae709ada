/*
 * Emits one value to one subscriber on request, either pushed through request or pulled through
 * synchronous fusion via poll.
 */
package reactive.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Represents a scalar subscription that emits one value on request.
 * <p>
 * States: 0 not yet emitted, 1 emitted or consumed, 2 cancelled.
 *
 * @param <T> the value type to emit
 */
public final class JustSubscription<T> extends AtomicInteger implements io.reactivex.internal.fuseable.QueueSubscription<T> {
	
	private static final long serialVersionUID = -3830916580126663321L;
	
	final org.reactivestreams.Subscriber<? super T> subscriber;
	
	final T value;
	
	public JustSubscription(org.reactivestreams.Subscriber<? super T> subscriber, T value) {
		this.subscriber = subscriber;
		this.value = value;
	}
	
	@Override
	public void cancel() {
		lazySet(2);
	}
	
	@Override
	public void clear() {
		lazySet(1);
	}
	
	@Override
	public void request(long n) {
		if (!SubscriptionHelper.validate(n)) {
			return;
		}
		// The CAS from 0 to 1 lets only the first valid request emit; later or concurrent ones, or
		// any after cancel or clear, do nothing. An n of 0 or less fails validation and emits
		// nothing.
		if (compareAndSet(0, 1)) {
			final org.reactivestreams.Subscriber<? super T> s = subscriber;
			s.onNext(value);
			// onNext may cancel, so onComplete is skipped once the state is 2.
			if (get() != 2) {
				s.onComplete();
			}
		}
	}
	
	@Override
	public boolean isEmpty() {
		return get() != 0;
	}
	
	@Override
	public boolean offer(T value) {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public boolean offer(T v1, T v2) {
		throw new UnsupportedOperationException("Should not be called!");
	}
	
	@Override
	public T poll() {
		if (get() == 0) {
			lazySet(1);
			return value;
		}
		return null;
	}
	
	@Override
	public int requestFusion(int mode) {
		// Grants only synchronous fusion (bit 1); a request for asynchronous fusion alone gets 0.
		return mode & 1;
	}
}
