/*
 * Sets up RxJava's single, IO, computation and new-thread schedulers in the static initializer and
 * exposes the IO and computation ones. Each scheduler comes from a provider that reads the
 * instance from its holder class, so that instance is built when the provider is first called. The
 * getters pass the stored scheduler through RxJavaPlugins on every call, so a handler installed
 * later still wraps or replaces what callers receive.
 */
package app.core;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import app.scheduler.TrampolineScheduler;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;

public final class ServiceLocator {

    /**
     * Returns the IO scheduler after RxJavaPlugins.onIoScheduler, which hands back the stored one
     * unchanged unless an IO handler is set.
     */
    public static Scheduler getPrimaryService() {

        return RxJavaPlugins.onIoScheduler(primaryService);
    }

    public static Scheduler getSecondaryService() {

        return RxJavaPlugins.onComputationScheduler(secondaryService);
    }

    static final Scheduler primaryService;
    static final Scheduler secondaryService;

    static {

        // Each init call hands its provider to a registered init handler, if any, or calls it
        // directly, and a null result throws; only the IO and computation results are kept.
        RxJavaPlugins.initSingleScheduler(new HeadProvider());
        primaryService = RxJavaPlugins.initIoScheduler(new PrimaryProvider());
        secondaryService = RxJavaPlugins.initComputationScheduler(new SecondaryProvider());
        // Called only to create the shared trampoline instance.
        TrampolineScheduler.getInstance();
        RxJavaPlugins.initNewThreadScheduler(new TailProvider());
    }

    static final class PrimaryProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return PrimaryHolder.instance;
        }
    }

    static final class HeadProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return HeadHolder.instance;
        }
    }

    static final class TailProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return TailHolder.instance;
        }
    }

    static final class SecondaryProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return SecondaryHolder.instance;
        }
    }

    static final class TailHolder {

        static final Scheduler instance = new NewThreadScheduler();
    }

    static final class SecondaryHolder {

        static final Scheduler instance = new ComputationScheduler();
    }

    static final class PrimaryHolder {

        static final Scheduler instance = new IoScheduler();
    }

    static final class HeadHolder {

        static final Scheduler instance = new SingleScheduler();
    }
}
