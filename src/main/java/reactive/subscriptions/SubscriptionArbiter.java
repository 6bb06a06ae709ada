package reactive.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * A Subscription implementation that arbitrates request amounts between subsequent Subscriptions,
 * including the duration until the first Subscription is set.
 * <p>
 * The class is thread safe but switching Subscriptions should happen only when the source associated
 * with the current Subscription has finished emitting values. Otherwise, two sources may emit for
 * one request.
 * <p>
 * You should call produced() once a source has emitted an item through the current Subscription.
 * <p>
 * The arbiter is itself a subscription so that consumers can cancel the current source.
 */
public class SubscriptionArbiter
extends AtomicInteger
implements org.reactivestreams.Subscription {

    private static final long serialVersionUID = -2189523197179400958L;

    /**
     * The current subscription which may be null if no Subscriptions have been set.
     */
    org.reactivestreams.Subscription current;
    /**
     * The current outstanding request amount.
     */
    long remaining;

    /**
     * The cancelled flag.
     */
    volatile boolean cancelled;
    /**
     * Whether the current Subscription is cancelled when a new Subscription is set.
     */
    final boolean cancelCurrent;

    /**
     * The next Subscription, set while the drain loop is busy.
     */
    final AtomicReference<org.reactivestreams.Subscription> nextSubscription;
    /**
     * Requests that arrived while the drain loop was busy.
     */
    final AtomicLong pendingRequested;

    /**
     * Produced amounts that arrived while the drain loop was busy.
     */
    final AtomicLong pendingProduced;
    /**
     * Set once the outstanding request amount reaches Long.MAX_VALUE; further
     * request and produced calls are then ignored.
     */
    protected boolean unbounded;

    /**
     * Constructs a SubscriptionArbiter.
     * @param cancelCurrent should the current Subscription be cancelled when a new Subscription is set?
     */
    public SubscriptionArbiter(boolean cancelCurrent) {
        this.cancelCurrent = cancelCurrent;
        this.nextSubscription = new AtomicReference<org.reactivestreams.Subscription>();
        this.pendingRequested = new AtomicLong();
        this.pendingProduced = new AtomicLong();
    }

    /**
     * Enters the emitting loop, should be called only by the winner of an
     * atomic lock on get().
     */
    final void drain() {
        // The counter records missed work. Only the caller that moves it from 0 runs the loop;
        // other callers just add to it.
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            drain();
        }
    }


    final void drainLoop() {
        // missed is the amount of work this pass accounts for. addAndGet(-missed) releases it, and
        // the loop repeats if more work arrived.
        int missed = 1;

        // The request is accumulated and issued once, after the loop has released the counter.
        long requestAmount = 0L;
        org.reactivestreams.Subscription requestTarget = null;

        do {
            // Reading with get() first avoids a write when nothing is pending.
            org.reactivestreams.Subscription nextSub = nextSubscription.get();
            if (nextSub != null) {
                nextSub = nextSubscription.getAndSet(null);
            }

            long pendingReq = pendingRequested.get();
            if (pendingReq != 0L) {
                pendingReq = pendingRequested.getAndSet(0L);
            }

            long pendingProd = pendingProduced.get();
            if (pendingProd != 0L) {
                pendingProd = pendingProduced.getAndSet(0L);
            }

            org.reactivestreams.Subscription a = current;

            // After cancel, both the current and any pending subscription are cancelled, and the
            // pending amounts are discarded.
            if (cancelled) {
                if (a != null) {
                    a.cancel();
                    current = null;
                }
                if (nextSub != null) {
                    nextSub.cancel();
                }
            } else {

                long r = remaining;
                // Once remaining is Long.MAX_VALUE, it is never reduced again.
                if (r != Long.MAX_VALUE) {
                    long u = io.reactivex.internal.util.BackpressureHelper.addCap(r, pendingReq);
                    // If the combined amount reached Long.MAX_VALUE, produced is not subtracted,
                    // so it stays at that value.
                    if (u != Long.MAX_VALUE) {
                        long v = u - pendingProd;
                        // More was produced than requested, so g_2.h gets the negative value and
                        // remaining is clamped. For example, 3 requested and 5 produced gives v =
                        // -2, then 0.
                        if (v < 0) {
                            SubscriptionHelper.reportMoreProduced(v);
                            v = 0;
                        }
                        r = v;
                    } else {
                        r = u;
                    }
                    remaining = r;
                }

                // A new subscription gets the whole outstanding amount r, because it has not
                // received any request yet.
                if (nextSub != null) {
                    if (a != null && cancelCurrent) {
                        a.cancel();
                    }
                    current = nextSub;
                    if (r != 0L) {
                        requestAmount = io.reactivex.internal.util.BackpressureHelper.addCap(requestAmount, r);
                        requestTarget = nextSub;
                    }
                } else {
                    // Without a switch, only the newly arrived amount is forwarded, because
                    // current already received the rest.
                    if (a != null && pendingReq != 0L) {
                        requestAmount = io.reactivex.internal.util.BackpressureHelper.addCap(requestAmount, pendingReq);
                        requestTarget = a;
                    }
                }
            }

            missed = addAndGet(-missed);
        } while (missed != 0);

        // A nonzero requestAmount is always set together with requestTarget.
        if (requestAmount != 0L) {
            requestTarget.request(requestAmount);
        }
    }

    public final boolean isUnbounded() {
        return unbounded;
    }

    public final void produced(long n) {
        // Unbounded demand is never decremented.
        if (unbounded) {
            return;
        }
        // Fast path: with no drain running, remaining is updated directly. Otherwise n is queued
        // in pendingProduced for the thread that owns the drain.
        if (get() == 0 && compareAndSet(0, 1)) {

            long r = remaining;

            if (r != Long.MAX_VALUE) {
                long u = r - n;
                if (u < 0) {
                    SubscriptionHelper.reportMoreProduced(u);
                    u = 0;
                }
                remaining = u;
            }

            // Other calls queued work meanwhile, so it is processed before returning.
            if (decrementAndGet() == 0) {
                return;
            }

            drainLoop();

            return;
        }

        io.reactivex.internal.util.BackpressureHelper.add(pendingProduced, n);

        drain();
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            if (unbounded) {
                return;
            }
            if (get() == 0 && compareAndSet(0, 1)) {
                long r = remaining;

                if (r != Long.MAX_VALUE) {
                    long u = io.reactivex.internal.util.BackpressureHelper.addCap(r, n);
                    // Reaching Long.MAX_VALUE switches on unbounded mode, so later i() and
                    // produced() calls return early.
                    if (u == Long.MAX_VALUE) {
                        unbounded = true;
                    }
                    remaining = u;
                }
                // current is read while the counter is held. It is asked for the raw n only after
                // the counter is released.
                org.reactivestreams.Subscription a = current;
                if (decrementAndGet() != 0) {
                    drainLoop();
                }

                if (a != null) {
                    a.request(n);
                }

                return;
            }

            io.reactivex.internal.util.BackpressureHelper.add(pendingRequested, n);

            drain();
        }
    }

    public final void setSubscription(org.reactivestreams.Subscription next) {
        if (cancelled) {
            next.cancel();
        } else {

            io.reactivex.internal.functions.ObjectHelper.requireNonNull(next, "s is null");

            if (get() == 0 && compareAndSet(0, 1)) {
                org.reactivestreams.Subscription a = current;
                // cancelCurrent decides whether the replaced subscription is cancelled or left to
                // finish.
                if (a != null && cancelCurrent) {
                    a.cancel();
                }
                current = next;
                long r = remaining;

                if (decrementAndGet() != 0) {
                    drainLoop();
                }

                // The new subscription receives the full outstanding amount, after the counter is
                // released.
                if (r != 0L) {
                    next.request(r);
                }

                return;
            }

            // Only the latest pending subscription is kept; a replaced pending one is cancelled
            // when cancelCurrent is set.
            org.reactivestreams.Subscription s = nextSubscription.getAndSet(next);
            if (s != null && cancelCurrent) {
                s.cancel();
            }

            drain();
        }
    }
}
