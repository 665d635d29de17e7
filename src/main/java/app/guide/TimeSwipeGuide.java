/*
 * Runs the time-swipe tutorial. After a delay timer fires, or at once when pendingStart is set,
 * the guide waits for the tutorial atlas task, then starts TutorialTimeSwipeController and listens
 * once for its finish. A finished tutorial posts TimeSwipeWallpaperAction, which marks the
 * tutorial complete in options, and the options change listener then completes the guide. The
 * pause and resume hooks stop the timer or defer the tutorial start through attachPending. The
 * static instance field allows only one guide between construction and disposeGuide.
 */
package app.guide;

import rs.lib.mp.event.Event;

import app.guide.BaseGuide;
import logging.Log2;
import app.runtime.AppRuntime;
import yo.host.ui.AppActivity;
import app.model2.Analytics2;
import util.LogBuffer;
import kotlin.Unit;
import app.time.DelayTimer;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;

public class TimeSwipeGuide extends BaseGuide {
    private static TimeSwipeGuide instance;
    private boolean atlasRequested;
    private boolean attachPending;
    private Exception disposeException;
    private rs.lib.mp.event.EventListener optionsListener = new TimeSwipeOptionsListener(this);
    public boolean pendingStart = false;
    private final rs.lib.mp.event.EventListener timerListener = new TimeSwipeStartListener(this);
    private DelayTimer timer;
    private rs.lib.mp.event.EventListener tutorialFinishListener = new TimeSwipeFinishListener(this);

    public static Unit attachFinishListener(TimeSwipeGuide guide) {
        return guide.attachFinishListenerNow();
    }

    public static Unit completeTutorialAction() {
        return setTutorialCompleteAndApply();
    }

    public static void onOptionsChange(TimeSwipeGuide guide, Event event) {
        guide.onTutorialOptionChanged(event);
    }

    public static void onTutorialFinish(TimeSwipeGuide guide, Event event) {
        guide.checkTutorialFinish(event);
    }

    public static void onTimerTick(TimeSwipeGuide guide, Event event) {
        guide.startAtlas(event);
    }

    public TimeSwipeGuide(MainController controller) {
        super(controller);
        Log2.log("TimeSwipeGuide()");
        this.timer = new DelayTimer(5000, 1);
        this.timer.timerEvent.add(this.timerListener);
        // Only one instance may exist at a time
        if (instance != null) {
            // Thrown after this object's timer is already built and listened to.
            throw new IllegalStateException("ourInstance is not null, log...\n" + LogBuffer.text);
        }
        instance = this;
    }

    private Unit attachFinishListenerNow() {
        // While paused the tutorial is not started and the start waits for resumeTimer.
        if (this.paused) {
            // attachPending makes resumeTimer call this method again later.
            this.attachPending = true;
            return null;
        }
        TutorialTimeSwipeController controller = ((AppActivity) getApp()).getTimeSwipeController();
        // A once-listener, so each start call gets one finish callback.
        controller.finishedEvent.addOnce(this.tutorialFinishListener);
        controller.start();
        return null;
    }

    private void onTutorialOptionChanged(Event event) {
        // Completes only when the tutorial flag is set and the guide is still active; other option
        // changes are ignored.
        if (GeneralOptions.INSTANCE.isTutorialComplete() && this.active) {
            complete();
        }
    }

    private void startAtlas(Event event) {
        requestAtlasTask();
    }

    private static Unit setTutorialCompleteAndApply() {
        GeneralOptions.INSTANCE.setTutorialComplete(true);
        YoModel.options.apply();
        return null;
    }

    private void checkTutorialFinish(Event event) {
        TutorialTimeSwipeController controller = ((AppActivity) getApp()).getTimeSwipeController();
        Log2.log("onTimeSwipeTutorialFinish(), complete=" + controller.isFinished());
        // A finish event from an unfinished controller does nothing, leaving the guide active.
        if (!controller.isFinished()) {
            return;
        }
        // Posted rather than called directly, so the options update runs on the thread
        // controller's queue.
        AppRuntime.getInstance().getThreadController().post(TimeSwipeWallpaperAction.instance);
    }

    @Override
    protected void beginTutorial() {
        Analytics2.sendEvent("tutorial_begin", null);
        YoModel.options.onChange.add(this.optionsListener);
        // pendingStart skips the delay, and started keeps the timer from being started again.
        if (this.pendingStart) {
            requestAtlasTask();
        } else if (!this.started) {
            this.timer.start();
        }
    }

    private void requestAtlasTask() {
        // Set before the null check, so after this point resumeTimer no longer restarts the delay
        // timer.
        this.atlasRequested = true;
        if (getApp().tutorialAtlasTask == null) {
            throw new RuntimeException("myApp.tutorialAtlasTask is null");
        }
        getApp().getTutorialAtlasTask().whenFinished(new TimeSwipeAtlasInvoker(this));
    }

    @Override
    protected void pauseTimer() {
        this.timer.stop();
    }

    @Override
    protected void resumeTimer() {
        // Before the atlas is requested, a resume restarts the delay from zero. Afterwards it only
        // replays a deferred tutorial start.
        if (!this.atlasRequested) {
            this.timer.reset();
            this.timer.start();
        } else if (this.attachPending) {
            this.attachPending = false;
            attachFinishListenerNow();
        }
    }

    @Override
    protected void doFinish() {
        Analytics2.sendEvent("tutorial_complete", null);
        // The timer is stopped here but kept; disposeGuide is where it is detached and nulled.
        YoModel.options.onChange.remove(this.optionsListener);
        this.timer.stop();
    }

    @Override
    protected void disposeGuide() {
        Log2.log("TimeSwipeGuide.doDispose()");
        // Cleared before the double-dispose check, so a new guide can be constructed even if that
        // check throws.
        instance = null;
        if (this.disposeException != null) {
            throw new RuntimeException("second dispose\nlastDisposeException...\n" + Log2.stackTraceToString(this.disposeException));
        }
        this.timer.stop();
        this.timer.timerEvent.remove(this.timerListener);
        this.timer = null;
        // Keeps a stack trace of this dispose, so a second call can report where the first one
        // came from.
        this.disposeException = new Exception();
    }
}
