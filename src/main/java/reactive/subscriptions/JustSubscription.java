package reactive.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.subscriptions.g_2;

/**
 * Represents a scalar subscription that emits one value on request.
 * <p>
 * States: 0 not yet emitted, 1 emitted or consumed, 2 cancelled.
 *
 * @param <T> the value type to emit
 */
public final class JustSubscription<T> extends AtomicInteger implements qd.f_2<T> {
	
	private static final long serialVersionUID = -3830916580126663321L;
	
	final wf.b_2<? super T> subscriber;
	
	final T value;
	
	public JustSubscription(wf.b_2<? super T> subscriber, T value) {
		this.subscriber = subscriber;
		this.value = value;
	}
	
	@Override
	public void cancel() {
		// A cancel after delivery has started only suppresses the completion call.
		lazySet(2);
	}
	
	@Override
	public void clear() {
		lazySet(1);
	}
	
	@Override
	public void i(long n) {
		if (!g_2.n(n)) {
			return;
		}
		// The CAS from 0 makes delivery happen at most once, even with concurrent requests or a
		// poll().
		if (compareAndSet(0, 1)) {
			final wf.b_2<? super T> s = subscriber;
			s.e(value);
			if (get() != 2) {
				s.a();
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
	public T poll() {
		// A fused consumer takes the value here; state 1 then makes poll() return null and
		// isEmpty() true.
		if (get() == 0) {
			lazySet(1);
			return value;
		}
		return null;
	}
	
	@Override
	public int l(int mode) {
		// Only mode bit 1 is granted.
		return mode & 1;
	}
}
