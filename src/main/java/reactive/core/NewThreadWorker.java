/*
 * Runs tasks on one thread from its own scheduled executor. A volatile flag, set by shutdown or
 * dispose, makes later schedule calls return an already-disposed handle without touching the
 * executor.
 */
package reactive.core;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A worker backed by its own single-thread executor. shutdown() lets running work finish,
 * dispose() interrupts it.
 */
public class NewThreadWorker extends Scheduler.Worker {
    private final ScheduledExecutorService executor;
    private volatile boolean disposed;

    public NewThreadWorker(ThreadFactory threadFactory) {
        executor = Executors.newScheduledThreadPool(1, threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return Disposables.disposed();
        }
        // Routes the task through RxJava's onSchedule hook so that any installed handler can wrap
        // it.
        Runnable decorated = RxJavaPlugins.onSchedule(run);
        // A delay of zero or less runs the task at once through submit. A positive delay is
        // scheduled in the given unit.
        Future<?> future = delay <= 0L ? executor.submit(decorated) : executor.schedule(decorated, delay, unit);
        // Disposing the returned handle cancels the future.
        return Disposables.fromFuture(future);
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            // shutdown() accepts no new tasks but lets tasks already accepted finish.
            executor.shutdown();
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow() interrupts the running task and drops the tasks still queued.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
