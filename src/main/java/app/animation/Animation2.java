package app.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL animation base: an animation that starts, ends, can be cancelled or
 * finished at once, and tells its listeners of each.
 */
public abstract class Animation2 {
    /** Told when an animation starts, ends, is cancelled or repeats. */
    public interface AnimationListener {
        void onAnimationStart(Animation2 animation);

        void onAnimationEnd(Animation2 animation);

        void onAnimationCancel(Animation2 animation);

        void onAnimationRepeat(Animation2 animation);
    }

    private final List<AnimationListener> listeners = new ArrayList<>();

    public void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnimationListener listener) {
        listeners.remove(listener);
    }

    protected void fireStart() {
        for (AnimationListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(this);
        }
    }

    protected void fireEnd() {
        for (AnimationListener l : new ArrayList<>(listeners)) {
            l.onAnimationEnd(this);
        }
    }

    protected void fireCancel() {
        for (AnimationListener l : new ArrayList<>(listeners)) {
            l.onAnimationCancel(this);
        }
    }

    public abstract boolean isRunning();

    public abstract void start();

    public abstract void cancel();

    public abstract void finish();
}
