package app.network;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

/** Hands the API calls the executor their callbacks run on: the main thread. */
public final class ExecutorProvider {
    private final Executor callbackExecutor;

    private ExecutorProvider(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    public static ExecutorProvider create(Context context) {
        Handler handler = new Handler(context.getMainLooper());
        return new ExecutorProvider(handler::post);
    }

    public Executor callbackExecutor() {
        return callbackExecutor;
    }
}
