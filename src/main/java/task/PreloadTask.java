package task;

import rs.lib.mp.task.Task;
import screen.BaseScreen;

/**
 * Preloads a screen: runs its onPreload (which builds the screen's parts) and finishes.
 */
public class PreloadTask extends Task {
    private final BaseScreen screen;

    public PreloadTask(BaseScreen screen) {
        this.screen = screen;
        name = "preload";
    }

    @Override
    protected void doStart() {
        screen.onPreload(this);
        done();
    }
}
