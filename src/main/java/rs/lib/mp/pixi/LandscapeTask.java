/*
 * Base task tied to a landscape renderer, carrying a layer (default 2) and a priority (default -1)
 * that callers can set. requireLandscape returns the renderer, or throws IllegalStateException
 * while the landscape field is still null. LandscapeTaskFactory lets callers make new tasks
 * without naming a concrete subclass.
 */
package rs.lib.mp.pixi;

import rs.lib.mp.task.Task;

public abstract class LandscapeTask extends Task {
    public Renderer landscape;
    private int layer = 2;
    private int priority = -1;

    protected LandscapeTask() {
    }

    public static abstract class LandscapeTaskFactory {
        public abstract LandscapeTask create();
    }

    public final int getLayer() {
        return this.layer;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final Renderer requireLandscape() {
        Renderer renderer = this.landscape;
        if (renderer != null) {
            return renderer;
        }
        throw new IllegalStateException("Required value was null.".toString());
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }
}
