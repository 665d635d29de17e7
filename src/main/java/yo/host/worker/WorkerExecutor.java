package yo.host.worker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The executor the workers' future listeners run on. It is the main thread, because the listeners
 * cancel model tasks and touch controllers that live on the main thread.
 */
public final class WorkerExecutor {
    public static final WorkerExecutor INSTANCE = new WorkerExecutor();

    private final Executor executor;

    private WorkerExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        executor = handler::post;
    }

    public Executor getExecutor() {
        return executor;
    }

    public static Executor executor() {
        return INSTANCE.executor;
    }
}
