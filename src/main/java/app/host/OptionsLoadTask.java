package app.host;

import rs.lib.mp.task.Task;
import yo.lib.mp.model.options.Options;

/**
 * The host's options load task (Options.loadTask, the first step of the app's load): reads the
 * stored options document on the thread that starts it and finishes.
 */
public class OptionsLoadTask extends Task {
    private final Options options;

    public OptionsLoadTask(Options options) {
        this.options = options;
    }

    @Override
    protected void doStart() {
        options.load();
        done();
    }
}
