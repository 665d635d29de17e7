package app.guide;

import app.forecast.HomeScreen;
import rs.lib.mp.event.Signal;
import yo.host.ui.AppActivity;

/**
 * The base of the home screen's guides: a one-shot flow (dialogs or an overlay) that the main
 * controller starts. start() runs once: it marks the guide active and calls the start hooks
 * (subclasses override the one they use), then marks it started. complete() and finish() end an
 * active guide once: the end hooks run (onInit first), onFinish fires, the guide is disposed and the main
 * controller may start the next guide; close() is finish() and cancel() takes its dialog down
 * and finishes it as cancelled. The guide's window is the host's window controller (win), also
 * its owner. Lifecycle hooks: pause() calls onDeactivate, resume() onActivate then onResume, and
 * finish() onDeactivate (unless paused) then onStop.
 */
public class BaseGuide {
    public final MainController host;
    public final MainController mainController;
    /** Set by the caller when a notification started the guide. */
    public boolean fromNotification;
    public boolean active;
    public boolean started;
    public boolean paused;
    public boolean closed;
    public boolean cancelled;
    /** Set once the guide is let go of (after its end, or when cancelled). */
    public boolean disposed;
    public boolean running;
    public boolean cancelable;
    /** A disabled guide shows nothing. */
    public boolean disabled;
    /** Set by the caller when the guide opens its screen at once, without a prompt of its own. */
    public boolean instant;
    /** What the caller noted on starting the guide; the guide logs it. */
    public String logText;
    public final Signal<BaseGuide> onFinish = new Signal<>();

    public BaseGuide(MainController host) {
        this.host = host;
        this.mainController = host;
    }

    public AppActivity getWin() {
        return host.getWin();
    }

    public AppActivity getApp() {
        return host.getWin();
    }

    public AppActivity getActivity() {
        return host.getWin();
    }

    /** The window the guide runs on: its thread controller runs the guide's posted steps. */
    public AppActivity getOwner() {
        return host.getWin();
    }

    public HomeScreen getScreen() {
        return host.getWin().getScreen();
    }

    public final void start() {
        if (active || closed) {
            return;
        }
        active = true;
        running = true;
        onStart();
        started = true;
    }

    /** Calls the start hooks; a guide overrides the one it uses. */
    protected void onStart() {
        onShow();
        beginTutorial();
        runGuide();
        launch();
        doStart();
        onGuideStart();
        onEnter();
    }

    protected void beginTutorial() {
    }

    protected void runGuide() {
    }

    protected void launch() {
    }

    protected void doStart() {
    }

    protected void onGuideStart() {
    }

    /** Runs as the guide ends, before doFinish: a guide queues the removal of what it showed. */
    protected void onInit() {
    }

    protected void onShow() {
    }

    /** The screen the guide works on (its events run the guide's deferred steps). */
    public HomeScreen getHost() {
        return getScreen();
    }

    /** Looks at the guide again: one that has done its job (a refresh after it) ends. */
    public void refresh() {
        finish();
    }

    protected void onEnter() {
    }

    /** Takes down the guide's dialog when the guide is cancelled. */
    protected void dismissDialog() {
    }

    /** Pauses a running guide while the home screen is in the background. */
    public void pause() {
        if (!active || paused) {
            return;
        }
        paused = true;
        pauseTimer();
        onDeactivate();
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (active) {
            resumeTimer();
            onActivate();
            onResume();
        }
    }

    protected void pauseTimer() {
    }

    protected void resumeTimer() {
    }

    /** The screen is back after a pause: the guide renews what it shows. */
    protected void onActivate() {
    }

    /** The guide goes on running (after onActivate). */
    protected void onResume() {
    }

    /** The screen is paused or the guide ends: the guide stops its timers. */
    protected void onDeactivate() {
    }

    /** The guide ends (after onDeactivate). */
    protected void onStop() {
    }

    public void complete() {
        finish();
    }

    public void cancel() {
        cancelled = true;
        disposed = true;
        dismissDialog();
        finish();
    }

    public void close() {
        finish();
    }

    public void finish() {
        if (!active) {
            return;
        }
        active = false;
        running = false;
        closed = true;
        onInit();
        if (!paused) {
            onDeactivate();
        }
        onStop();
        doFinish();
        onFinish.dispatch(this);
        disposeGuide();
        disposed = true;
        host.onGuideFinished(this);
    }

    protected void doFinish() {
    }

    protected void disposeGuide() {
    }
}
