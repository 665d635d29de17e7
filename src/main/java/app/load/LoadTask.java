package app.load;

import rs.lib.mp.task.TaskEvent;
import rs.lib.mp.task.TaskQueue;
import yo.lib.mp.model.YoModel;

/**
 * The app's one load, run by the host before anything uses the model: the options first, then
 * the stored locations. The steps run one after another; the first step error becomes the
 * task's error. Like every task, it calls onFinishCallback before its onFinishSignal listeners,
 * so the host finishes its start before queued callers run.
 */
public class LoadTask extends TaskQueue {

    public LoadTask() {
        add(YoModel.options.createLoadTask());
        add(YoModel.INSTANCE.getLocationManager().createLoadTask());
    }

    @Override
    protected void doFinish(TaskEvent e) {
        if (getError() == null && !this.errors.isEmpty()) {
            setError(this.errors.get(0));
        }
        super.doFinish(e);
    }
}
