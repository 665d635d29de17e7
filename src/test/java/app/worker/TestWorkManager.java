package app.worker;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowLooper;
import yo.start.Waits;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * Test set-up: a WorkManager on an in-memory database whose background work runs synchronously;
 * workers' startWork and the main-thread listeners run when the main looper is idled.
 */
public final class TestWorkManager {

    private TestWorkManager() {
    }

    public static WorkManager init(Context context) {
        Executor sync = new SynchronousExecutor();
        Configuration config = new Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build();
        WorkManagerImpl manager = new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(sync), true);
        WorkManagerImpl.setDelegate(manager);
        return manager;
    }

    public static WorkInfo info(UUID id) throws Exception {
        ShadowLooper.idleMainLooper();
        return WorkManager.getInstance().getWorkInfoById(id).get();
    }

    public static List<WorkInfo> unique(String name) throws Exception {
        ShadowLooper.idleMainLooper();
        return WorkManager.getInstance().getWorkInfosForUniqueWork(name).get();
    }

    /** Idles the main looper until the condition holds (background tasks post back to it); 20 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        Waits.until(condition, 20);
    }

    /** Waits until a work of the unique name is in the state, then returns the name's infos. */
    public static List<WorkInfo> awaitState(String name, WorkInfo.State state) throws Exception {
        await(() -> {
            try {
                return unique(name).stream().anyMatch(info -> info.getState() == state);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return unique(name);
    }

    /** Waits until the work has finished, then returns its info. */
    public static WorkInfo awaitFinished(UUID id) throws Exception {
        await(() -> {
            try {
                return info(id).getState().isFinished();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return info(id);
    }
}
