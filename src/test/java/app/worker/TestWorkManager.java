package app.worker;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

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
}
