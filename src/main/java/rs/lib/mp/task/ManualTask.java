package rs.lib.mp.task;

/**
 * A task that finishes when its owner calls done(); start() only marks it running.
 */
public class ManualTask extends Task {
    public ManualTask() {
        setAutoFinish(false);
    }
}
