package yo.lib.mp.model.landscape.showcase;

import app.model2.Platform;

import kotlin.Unit;

import rs.lib.mp.event.Signal;
import rs.lib.mp.task.ManualTask;
import rs.lib.mp.task.Task;

/**
 * Stand-in for the landscape showcase, the server's catalogue of landscape groups, and its local
 * database: there is no showcase server here, so a load and a database read find no groups. Both
 * end on a later turn of the main thread, as the real load and read do, and then announce their
 * task on onShowcaseLoadFinished / onReadShowcaseFinished.
 */
public class LandscapeShowcaseRepository {
    public final Signal<Task> onShowcaseLoadFinished = new Signal<>();
    public final Signal<Task> onReadShowcaseFinished = new Signal<>();

    private final ShowcaseModel showcaseModel = new ShowcaseModel();
    private Task loadTask;

    public ShowcaseModel getShowcaseModel() {
        return showcaseModel;
    }

    public boolean isShowcaseLoading() {
        return loadTask != null && !loadTask.isFinished();
    }

    /** Starts a showcase load unless one is running; every load here is a full one, whatever force says. */
    public void requestLoadShowcaseTask(boolean force) {
        if (!isShowcaseLoading()) {
            loadTask = finishLater(onShowcaseLoadFinished);
        }
    }

    public void readShowcaseDatabase() {
        finishLater(onReadShowcaseFinished);
    }

    private Task finishLater(Signal<Task> signal) {
        Task task = new ManualTask();
        task.onFinishSignal.add(e -> signal.dispatch(task));
        task.start();
        Platform.getMainThreadController().post(() -> {
            showcaseModel.setLoaded();
            task.done();
            return Unit.INSTANCE;
        });
        return task;
    }
}
