package app.scheduler;

import reactive.core.r_2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the calling thread: b runs it at once, c blocks the caller for the delay first, and
 * a returns a worker that queues nested work instead of recursing.
 */
public final class TrampolineScheduler extends r_2 {

    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    TrampolineScheduler() {}

    /**
     * Returns a singleton instance of this stateless scheduler.
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public kd.b_2 b(Runnable run) {
        de.a_2.s(run).run();
        return od.c_2.INSTANCE;
    }

    @Override
    public kd.b_2 c(Runnable run, long delay, TimeUnit unit) {
        try {
            // The caller's thread is blocked for the whole delay. On interrupt the flag is
            // restored, the exception goes to de.a_2.q, and the task is skipped.
            unit.sleep(delay);
            de.a_2.s(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            de.a_2.q(ex);
        }
        return od.c_2.INSTANCE;
    }

    @Override
    public r_2.b_2 a() {
        return new TrampolineWorker();
    }

    static final class TrampolineWorker extends r_2.b_2 {

        final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        private final AtomicInteger wip = new AtomicInteger();

        volatile boolean disposed;

        final AtomicInteger sequence = new AtomicInteger();

        @Override
        public kd.b_2 b(Runnable run) {
            return enqueue(run, a(TimeUnit.MILLISECONDS));
        }

        @Override
        public kd.b_2 c(Runnable run, long delay, TimeUnit unit) {
            // Example: a(MILLISECONDS) is 1000 and the delay is 2 seconds, so execTime is 3000.
            // toMillis truncates, so a 500-microsecond delay adds 0.
            long execTime = a(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        kd.b_2 enqueue(Runnable action, long execTime) {
            if (disposed) {
                return od.c_2.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action, execTime, sequence.incrementAndGet());
            queue.add(timedRunnable);

            // Only the first caller drains the queue; nested calls just enqueue.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    if (disposed) {
                        queue.clear();
                        return od.c_2.INSTANCE;
                    }
                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        // wip is only released once the queue is empty. If more calls arrived
                        // meanwhile, missed stays above zero and the loop polls again.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return od.c_2.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        polled.runnable.run();
                    }
                }
            }
            // Reached only by callers that did not drain. The returned handle flags and removes
            // their entry, even if it has not run yet.
            return kd.c_2.c(new DisposeTask(timedRunnable));
        }

        @Override
        public void g() {
            // The drain loop checks this before each poll and drops everything still queued.
            disposed = true;
        }

        @Override
        public boolean h() {
            return disposed;
        }

        final class DisposeTask implements Runnable {
            final TimedRunnable entry;

            DisposeTask(TimedRunnable entry) {
                this.entry = entry;
            }

            @Override
            public void run() {
                // Setting the flag covers the case where the entry was already polled and remove
                // finds nothing.
                entry.disposed = true;
                queue.remove(entry);
            }
        }
    }

    static final class TimedRunnable implements Comparable<TimedRunnable> {
        final Runnable runnable;
        final long execTime;
        final int count;

        volatile boolean disposed;

        TimedRunnable(Runnable runnable, Long execTime, int count) {
            this.runnable = runnable;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // If execTime ties, count decides, so equal times still have a fixed order. Example:
            // both at 3000, with count 4 and count 5.
            int timeCompare = pd.b_2.b(execTime, o.execTime);
            if (timeCompare == 0) {
                return pd.b_2.a(count, o.count);
            }
            return timeCompare;
        }
    }

    static final class SleepingRunnable implements Runnable {
        private final Runnable delegate;
        private final TrampolineWorker worker;
        private final long execTime;

        SleepingRunnable(Runnable delegate, TrampolineWorker worker, long execTime) {
            this.delegate = delegate;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (worker.disposed) {
                return;
            }

            // Example: execTime 1500 and a() at 1200, so it sleeps 300 ms. If execTime is not
            // ahead, it runs at once.
            long delay = worker.a(TimeUnit.MILLISECONDS);
            if (execTime > delay) {
                try {
                    Thread.sleep(execTime - delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    de.a_2.q(e);
                    return;
                }
            }

            // Checked again because the worker may have been disposed during the sleep.
            if (worker.disposed) {
                return;
            }

            delegate.run();
        }
    }

}
