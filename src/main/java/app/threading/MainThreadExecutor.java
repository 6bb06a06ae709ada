/*
 * Process-wide executor bound to the main looper.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        // On the main thread the command runs at once, before execute returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }

    /**
     * Always queues, even on the main thread, so the command runs after the current message
     * finishes.
     */
    public void post(Runnable command) {
        handler.post(command);
    }
}
