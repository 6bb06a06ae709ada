package reactive.core;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs tasks on workers created by subclasses. schedule creates a new Worker for every call and
 * passes the task through RxJavaPlugins.onSchedule. It wraps the task in a ScheduledRunnable that
 * disposes that worker once the task finishes, and returns the wrapper so that the caller can
 * cancel the task.
 */
public abstract class Scheduler {

    /**
     * The tolerance is read in minutes from the system property "rx2.scheduler.drift-tolerance",
     * defaulting to 15, and stored in nanoseconds.
     */
    static final long DRIFT_TOLERANCE_NANOSECONDS = TimeUnit.MINUTES.toNanos(
            Long.getLong("rx2.scheduler.drift-tolerance", 15)
    );

    static final class ScheduledRunnable implements Disposable, Runnable {

        final Runnable delegate;

        final Worker worker;

        Thread runner;

        ScheduledRunnable(Runnable delegate, Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // Inside its own run on a NewThreadWorker, the worker is shut down rather than disposed;
            // any other call disposes it.
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                ((NewThreadWorker) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            // The runner thread is recorded so that a dispose called from inside the task can be
            // told apart from one called from outside.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                // Disposing in finally frees the one-shot worker even when the task throws.
                dispose();
                runner = null;
            }
        }
    }

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }


    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        final Worker w = createWorker();

        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, w);

        w.schedule(sr, delay, unit);

        return sr;
    }

    public abstract Worker createWorker();

    public abstract static class Worker implements Disposable {
        public long now(TimeUnit unit) {
            // Worker time is wall-clock milliseconds converted to the requested unit, so precision
            // below a millisecond is lost.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }


        public Disposable scheduleDirect(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }
        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }
}
