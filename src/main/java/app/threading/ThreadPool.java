package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs its commands on the main thread: its caller swaps a RecyclerView adapter's list, which only that thread may touch. */
public class ThreadPool implements Executor {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
