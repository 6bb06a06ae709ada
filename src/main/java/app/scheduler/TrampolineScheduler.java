/*
 * Runs scheduled work on the calling thread instead of a pool. Direct scheduling runs the task at
 * once, or after blocking the caller for the delay. A worker puts each task in a priority queue
 * ordered by due time and then by arrival order. Only the outermost enqueue call drains the queue,
 * so a task that schedules more work returns before that work runs and recursion never builds up.
 * Delayed worker tasks sleep until due when their turn comes, and dispose flags stop draining and
 * skip cancelled entries.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {

    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    TrampolineScheduler() {}

    /**
     * Returns a singleton instance of this stateless scheduler.
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task runs fully before this method returns, so there is nothing left for the
        // returned disposable to cancel.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // The caller's thread is blocked for the whole delay. On interrupt the flag is
            // restored, the exception goes to RxJavaPlugins.onError, and the task is skipped.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new TrampolineWorker();
    }

    static final class TrampolineWorker extends Scheduler.Worker {

        /**
         * Ordered by TimedRunnable.compareTo, and shared by every enqueue call on this worker,
         * nested or from other threads.
         */
        final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts enqueue calls the drain loop has not yet accounted for; a nonzero value means a
         * drain is already running somewhere.
         */
        private final AtomicInteger wip = new AtomicInteger();

        /**
         * Volatile so a dispose from another thread is seen by the drain loop and by sleeping
         * tasks.
         */
        volatile boolean disposed;

        /**
         * Tie-breaker that keeps first-in, first-out order among entries with the same execTime.
         */
        final AtomicInteger sequence = new AtomicInteger();

        @Override
        public Disposable schedule(Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Example: now is 1000 ms and the delay is 2 seconds, so execTime is 3000.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            // The queue does not wait for due times, so the wrapper does the waiting itself once
            // it is polled.
            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action, execTime, sequence.incrementAndGet());
            queue.add(timedRunnable);

            // Only the first caller drains the queue; nested calls just enqueue.
            if (wip.getAndIncrement() == 0) {
                // Example: the outer call moves wip from 0 to 1, and a running task schedules
                // twice, so wip becomes 3. When the queue empties, addAndGet(-1) leaves 2 and the
                // loop goes on. The next empty poll subtracts 2 and reaches 0, and the loop exits.
                int missed = 1;
                for (; ; ) {
                    // Checked before every poll, so a dispose made by a running task drops
                    // everything still pending.
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }
                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            // The outermost caller gets an empty disposable because its own task
                            // has already run inside this loop.
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        polled.runnable.run();
                    }
                }
            }
            // Reached only when another call is draining; the disposable lets the caller cancel
            // this pending entry.
            return Disposables.fromRunnable(new DisposeTask(timedRunnable));
        }

        @Override
        public void dispose() {
            // Only sets the flag; the queue is cleared when a drain loop next checks it.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class DisposeTask implements Runnable {
            final TimedRunnable entry;

            DisposeTask(TimedRunnable entry) {
                this.entry = entry;
            }

            @Override
            public void run() {
                // The flag is set before removal, so an entry that a drain has already polled is
                // still skipped.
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
            // Earlier execTime sorts first; for example (3000, seq 2) runs after (1000, seq 5).
            int timeCompare = ObjectHelper.compare(execTime, o.execTime);
            if (timeCompare == 0) {
                return ObjectHelper.compare(count, o.count);
            }
            return timeCompare;
        }
    }

    /**
     * Runs a delayed task when it is polled, sleeping on the draining thread until it is due. The
     * sleep holds back every entry behind it.
     */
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
            // A worker disposed before this entry's turn skips both the wait and the task.
            if (worker.disposed) {
                return;
            }

            long delay = worker.now(TimeUnit.MILLISECONDS);
            // Example: execTime is 3000 and delay is 1200, so it sleeps 1800 ms. A task already
            // past due runs at once.
            if (execTime > delay) {
                try {
                    Thread.sleep(execTime - delay);
                } catch (InterruptedException e) {
                    // The delegate is skipped, and the drain loop goes on with the next entry.
                    Thread.currentThread().interrupt();
                    RxJavaPlugins.onError(e);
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
