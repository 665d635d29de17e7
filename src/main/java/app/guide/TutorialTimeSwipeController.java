/*
 * Runs a time-swipe tutorial over the home screen. A finger sprite, an arrow and a hint label
 * guide the user through two forward swipes of at least two hours each, then the LIVE button is
 * highlighted until the moment is live again. The state field moves through idle, swipe,
 * swipeAgain, live and done, and every layout, text and animation step branches on it. start
 * subscribes to landscape swipes, moment changes, locale changes and screen layout and starts a
 * DelayTimer that animates the finger. tearDown undoes this, removes the sprites and dispatches
 * finishedEvent; cancel and dismiss tear down at once, while completion waits one timer tick.
 */
package app.guide;

import app.forecast.HomeScreen;
import app.prefs.LayoutMode;
import app.time.DelayTimer;
import logging.Log2;
import rs.lib.mp.event.Signal;
import screen.ScreenController;
import i18n.Localizer;
import yo.host.ui.AppActivity;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.ButtonSkin;
import rs.lib.mp.gl.ui.TextBox;
import rs.lib.mp.gl.ui.UiContainer;
import rs.lib.mp.gl.ui.UiManager;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.pixi.SpriteLibrary;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.time.Moment;
import yo.lib.gl.ui.timeBar.TimeBar;
import yo.lib.mp.gl.landscape.core.LandscapeView;

public class TutorialTimeSwipeController {
    AppActivity host;
    /**
     * tearDown returns to stateIdle, which is also the only state in which start proceeds.
     */
    private static int stateIdle = 0;
    private static int stateSwipe = 1;
    private static int stateSwipeAgain = 2;
    private static int stateLive = 3;
    private static int stateDone = 4;
    private Sprite arrowSprite;
    private int state = stateIdle;
    private Sprite fingerSprite;
    private float fingerScale;
    /**
     * Moment local time at the last drag start; while it is still zero, drag ends are ignored.
     */
    private long lastMomentTime;
    private boolean started;
    /**
     * Drives the finger animation in the swipe states and, after completion, the delayed tearDown.
     * It is null before start and after tearDown, and tearDown uses that as its already-done
     * check.
     */
    private DelayTimer frameTimer;
    private long startTime;
    private TextBox hintLabel;
    private int swipeCount = 0;

    private EventListener<Event> liveMomentListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event e) {
            // Acts only in the live step; the first change that leaves the moment live completes
            // the tutorial.
            if (state != stateLive) return;
            Moment moment = host.getLocationContext().getMomentModel().moment;
            if (moment.isLive()) {
                completeTutorial();
            }
        }
    };

    private EventListener<Event> refreshListener = new TimeSwipeRefreshListener(this);

    private EventListener<Event> timeDragStartListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event e) {
            fingerSprite.setVisible(false);
            Moment moment = host.getLocationContext().getMomentModel().moment;
            lastMomentTime = moment.getLocalTimeMs();
        }
    };

    private EventListener<Event> timeDragEndListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event e) {
            if (lastMomentTime == 0) return;
            fingerSprite.setVisible(true);
            Moment moment = host.getLocationContext().getMomentModel().moment;
            // Integer division gives whole hours: 7,500,000 ms counts as 2 and passes, 7,000,000
            // ms counts as 1 and is ignored, as is any backward drag.
            long dt = moment.getLocalTimeMs() - lastMomentTime;
            int minPeriod = 2; // hours
            if (dt / 3600000L < minPeriod) return;

            if (swipeCount == 0) {
                state = stateSwipeAgain;
                updateHintText();
                layoutHint();
            }

            swipeCount++;
            // After the second counted swipe, the arrow and swipe listeners are removed and the
            // live step begins. If the moment is already live, the error is logged and the
            // tutorial is torn down without being marked finished.
            if (swipeCount >= 2) {
                boolean relive = moment.isLive();
                if (!relive) {
                    detachArrow();
                    showLiveStep();
                } else {
                    Log2.error("TutorialTimeSwipeController, live step missing");
                    tearDown();
                }
            }
        }
    };

    private EventListener<Event> layoutListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event e) {
            onTimeChanged(e);
        }
    };

    private EventListener<Event> frameListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event e) {
            onFrameTick(e);
        }
    };

    private EventListener<Event> updateListener = new EventListener<Event>() {

        @Override
        public void onEvent(Event e) {
            onLiveStop(e);
        }
    };


    private void onTimeChanged(Event e) {
        layoutHint();
    }

    private void onFrameTick(Event e) {
        updateFrame();
    }

    private void onLiveStop(Event e) {
        tearDown();
    }

    public Signal<Event> finishedEvent = new Signal<>();

    /**
     * These static entry points feed an event straight into the matching private listener,
     * bypassing the signals.
     */
    public static void dispatchLiveMoment(TutorialTimeSwipeController controller, Event event) {
        controller.liveMomentListener.onEvent(event);
    }

    public static void dispatchRefresh(TutorialTimeSwipeController controller, Event event) {
        controller.refreshListener.onEvent(event);
    }

    public static void dispatchTimeDragStart(TutorialTimeSwipeController controller, Event event) {
        controller.timeDragStartListener.onEvent(event);
    }

    public TutorialTimeSwipeController(AppActivity host) {
        this.host = host;
    }

    public boolean reducedMotion = false;


    public void start() {
        // A repeat call is only logged; the state check below decides, and it passes again once
        // tearDown has reset to stateIdle.
        if (this.started) {
            Log2.warning("TutorialTimeSwipeController start() for the second time");
        }

        this.started = true;

        if (this.state != stateIdle) {
            Log2.info("TutorialTimeSwipeController is running");
            return;
        }

        ScreenController appHost = host.getGlHost();
        HomeScreen screen = appHost.getHomeScreen();

        UiManager uiManager = appHost.getStage().getUiManager();
        float s = uiManager.getDpiScale();

        fingerScale = DialogScale.getDialogScale();

        SpriteLibrary sm = host.spriteLibrary;

        fingerSprite = sm.createSprite("finger");
        fingerSprite.setPivotX(72);
        fingerSprite.setPivotY(7);
        // 30 degrees
        fingerSprite.setRotation(0.5235988f);
        fingerSprite.setScaleX(fingerScale * s);
        fingerSprite.setScaleY(fingerScale * s);
        screen.addChild(fingerSprite);

        arrowSprite = sm.createSprite("swipe_arrow");
        // With the pivot at half width, the arrow's x is its horizontal center, which layoutHint
        // sets to the stage middle.
        arrowSprite.setPivotX(arrowSprite.getWidth() / 2.0f);
        float arrowScale = fingerScale * s;
        arrowSprite.setScaleX(arrowScale);
        arrowSprite.setScaleY(arrowScale);
        // Right-to-left locales mirror the arrow with a negative x scale; animateFinger mirrors
        // the finger's x to match.
        if (Localizer.rtl) arrowSprite.setScaleX(-arrowScale);
        screen.addChild(arrowSprite);

        hintLabel = new TextBox();
        hintLabel.setAlphaPropertyName("alpha");
        hintLabel.setColorPropertyName("color");
        hintLabel.setEnabled(false);
        hintLabel.fontStyle = uiManager.getTheme().getFontStyle();
        hintLabel.setHudReadConflict(screen.getHudReadConflict());
        screen.addChild(hintLabel);

        screen.getOnAfterLayout().add(layoutListener);

        //switch to the swipe state
        state = stateSwipe;
        swipeCount = 0;
        // Reset per run, so isFinished reports only whether this run reached completion.
        finished = false;

        updateHintText();
        hintLabel.setAlpha(0);
        hintLabel.setTargetAlpha(1);

        LandscapeView landscape = appHost.getHomeScreen().getLandscapeHost().getLandscapeView();
        landscape.onSwipeStart.add(timeDragStartListener);
        landscape.onSwipeEnd.add(timeDragEndListener);

        Moment timeModel = host.getLocationContext().getMomentModel().moment;
        timeModel.onChange.add(liveMomentListener);

        Localizer.onLocaleChange.add(refreshListener);

        layoutHint();
        startTime = System.currentTimeMillis();

        frameTimer = new DelayTimer(16);
        frameTimer.tick.add(frameListener);
        // One direct frame places the finger even when reducedMotion keeps the timer stopped,
        // leaving a still finger and a fully opaque arrow.
        updateFrame();
        if (!reducedMotion) frameTimer.start();
    }


    public void cancel() {
        tearDown();
    }

    public void dismiss() {
        tearDown();
    }

    /**
     * Positions the hint label, and in the swipe states the arrow and finger, from the state,
     * stage size and DPI scale; in stateDone the label keeps its last position.
     */
    final void layoutHint() {
        ScreenController appHost = host.getGlHost();
        HomeScreen screen = appHost.getHomeScreen();

        Stage stage = appHost.getStage();
        UiManager uiManager = stage.getUiManager();
        float s = uiManager.getDpiScale();

        int x = 0;
        int y = 0;

        boolean isPort = stage.getWidth() < stage.getHeight();

        if (state == stateLive) {
            UiContainer liveButton = screen.getLiveBar().findLiveButton();
            float margin = 5 * s;
            // In the live step the finger sits just below the LIVE button, converted from the
            // button's parent space into the finger's. It is hidden when no live button is found.
            fingerSprite.setVisible(liveButton != null);
            if (fingerSprite.isVisible()) {
                liveButton.validate();
                Point fingerPos = new Point(35 * s, liveButton.getY() + liveButton.getHeight());
                liveButton.parent.localToGlobal(fingerPos, fingerPos);
                Point fingerLocalPos = fingerSprite.parent.globalToLocal(fingerPos);
                fingerSprite.setX(fingerLocalPos.x);
                fingerSprite.setY(fingerLocalPos.y + margin);
            }
        }

        // The label is applied, its width is capped, and it is applied again, so getWidth and
        // getHeight below reflect the wrapped text; with s = 2 on a 500-wide stage the cap is
        // min(480, 600) = 480.
        hintLabel.apply();
        hintLabel.getTextField().setMaxWidth(Math.min(stage.getWidth() - 10 * s, 300 * s));
        hintLabel.invalidate();
        hintLabel.apply();

        if (state == stateSwipe || state == stateSwipeAgain) {
            // The label is centered horizontally. Vertically it goes below the swipe area in
            // portrait, or below the time bar in landscape for small and large layout modes.
            x = (int) (stage.getWidth() / 2 - hintLabel.getWidth() / 2.0f);
            UiContainer draggableArea = screen.getSwipeArea();
            float padding = screen.getSwipeArea().getSwipeController().getOffsetY();
            y = (int)draggableArea.getHeight();
            if (!isPort) {
                TimeBar timeBar = screen.getTimeBarPanel().getTimeBar();
                LayoutMode layoutMode = LayoutMode.current;
                if (layoutMode.isSmall()) {
                    y = (int)(timeBar.getY() + timeBar.getHeight());
                    float timeBarDistance = 25 * s;
                    y += (int)timeBarDistance;
                }
                else if (layoutMode.isLarge()) {
                    y = (int)(timeBar.getY() + timeBar.getHeight());
                    float timeBarDistance = 45 * s;
                    y += (int)timeBarDistance;
                }
            }

            float margin = 5 * s;
            // With s = 2, portrait, swipe area height 400 and offset 0: y = 400 + 0 + 10 = 410;
            // reducedMotion takes the 10 back off, giving 400.
            y = (int) ((int) (y + padding) + margin);
            if (reducedMotion) {
                y -= margin;
            }

        } else if (state == stateLive) {
            // In the live step the label starts at the finger's left edge (x minus scaled pivot).
            // It sits 5*s below the finger in portrait, or to its right and level with it in
            // landscape.
            x = (int)(fingerSprite.getX() - fingerSprite.getPivotX() * fingerSprite.getScale());
            y = (int)(fingerSprite.getY() + fingerSprite.getHeight() + 5 * s);

            if (!isPort) {
                x = (int)(fingerSprite.getX() - fingerSprite.getPivotX() * fingerSprite.getScale() + fingerSprite.getWidth());
                y = (int)(fingerSprite.getY());
            }
        }

        if (state != stateDone) {
            hintLabel.setX(x);
            hintLabel.setY(y);
        }

        // the arrow goes below the hint
        int arrowY = (int) (y + (hintLabel.getHeight() + 5 * s));
        // Only the swipe states touch the arrow, since detachArrow nulls it before the live step.
        // updateFrame then repositions the finger against the moved arrow.
        if (state == stateSwipe || state == stateSwipeAgain) {
            arrowSprite.setY(arrowY);
            arrowSprite.setX(stage.getWidth() / 2.0f);
            updateFrame();
        }
    }

    private void updateFrame() {
        // After completion, the next timer tick lands here and performs the deferred tearDown.
        if (state == stateDone) {
            frameTimer.stop();
            tearDown();
            return;
        }

        if (state == stateSwipe || state == stateSwipeAgain) {
            animateFinger();
        }
    }

    private void animateFinger() {
        ScreenController appHost = host.getGlHost();
        Stage stage = appHost.getStage();
        UiManager uiManager = stage.getUiManager();
        int stageWidth = (int) stage.getWidth();
        float s = uiManager.getDpiScale();

        // Arrow alpha pulses on a 1000 ms triangle wave between 0.5 and 1; at 250 ms into the
        // loop, t = |0.25 - 0.5| * 2 = 0.5, so alpha is 0.75. reducedMotion pins it at 1.
        long loopDuration = 1000;
        double t = System.currentTimeMillis() % loopDuration;
        t = t / loopDuration;
        t = Math.abs(t - 0.5f) * 2;
        float a = 0.5f * (float)t + 0.5f;
        if (reducedMotion) a = 1;
        arrowSprite.setAlpha(a);

        if (!fingerSprite.isVisible()) return;

        float x0 = 0;

        long fingerLoopDuration = 4000;
        // Phase within the 4000 ms loop, measured from startTime, in [0, 1). reducedMotion fixes
        // it at 0.7f, which leaves the finger at about the arrow's end.
        t = Math.abs(((System.currentTimeMillis() - startTime) % fingerLoopDuration) / (float)fingerLoopDuration);
        if (reducedMotion) t = 0.7f;
        // This local shadows the field and holds only the press factor; it is multiplied by
        // this.fingerScale and the DPI scale at the end.
        float fingerScale = 1.0f;
        // The path runs from 20*s right of the arrow's left edge to 20*s right of its right edge,
        // at the arrow's vertical middle.
        float x = arrowSprite.getX() - arrowSprite.getWidth() / 2;
        float xOfs = 20 * s;
        x0 = x + xOfs;

        x = arrowSprite.getX() + arrowSprite.getWidth() / 2;
        float y = arrowSprite.getY() + arrowSprite.getHeight() / 2;
        x += xOfs;

        // press, move along the arrow, release, then hold at the end
        if (t < 0.05) {
            fingerScale = 1.3f;
            x = x0;
        }
        else if (t < 0.1) {
            fingerScale = 1.3f - (float)(t - 0.05) / 0.05f * 0.3f;
            x = x0;
        }
        else if (t < 0.7) {
            // Linear move for t from 0.1 to 0.7; at t = 0.4 the finger is halfway between x0 and
            // the end.
            x = x0 + (x - x0) * ((float)(t - 0.1)) / 0.6f;
            fingerScale = 1.0f;
        }
        else if (t < 0.75) {
            fingerScale = 1.0f + (float)(t - 0.7) / 0.05f * 0.3f;
        }
        else {
            fingerScale = 1.3f;
        }

        if (Localizer.rtl) x = stageWidth - x;
        fingerSprite.setX(x);
        fingerSprite.setY(y);
        fingerSprite.setScaleX(this.fingerScale * fingerScale * s);
        fingerSprite.setScaleY(this.fingerScale * fingerScale * s);
    }

    final void updateHintText() {
        String s;
        if (state == stateSwipe) {
            s = Localizer.translate("Swipe the screen to see weather changes over time");

        } else if (state == stateSwipeAgain) {
            s = Localizer.translate("And one more time");
        }
        else if (state == stateLive) {
            s = Localizer.translate("Press the 'LIVE' button to return to current time");
        }
        else {
            s = Localizer.translate("Watch weather with pleasure");
        }
        hintLabel.setText(s);
    }

    private void completeTutorial() {
        ScreenController appHost = host.getGlHost();
        HomeScreen screen = appHost.getHomeScreen();

        // Removes the LIVE highlight and the finger, marks the run finished and switches to
        // stateDone before relayout, so layoutHint takes no finger-dependent branch.
        ButtonSkin skin = (ButtonSkin) screen.getLiveBar().getLiveButton().getDefaultSkin();
        skin.unhighlight();

        if (fingerSprite != null) {
            fingerSprite.parent.removeChild(fingerSprite);
            fingerSprite = null;
        }

        finished = true;

        state = stateDone;
        screen.showMessage(Localizer.translate("Watch weather with pleasure"));
        // The label fades out. tearDown waits for the timer, restarted below with delay 2000,
        // whose next tick reaches updateFrame's stateDone branch; the restart happens even under
        // reducedMotion.
        hintLabel.setTargetAlpha(0);
        hintLabel.setAlphaAnimationDuration(1000);

        layoutHint();

        frameTimer.stop();
        frameTimer.setDelay(2000);
        frameTimer.start();
    }

    private void showLiveStep() {
        ScreenController appHost = host.getGlHost();
        HomeScreen screen = appHost.getHomeScreen();

        Stage stage = appHost.getStage();
        UiManager uiManager = stage.getUiManager();
        float s = uiManager.getDpiScale();

        // The live step has no animation, so the timer stays stopped until completeTutorial
        // restarts it.
        frameTimer.stop();

        state = stateLive;

        fingerSprite.setRotation(0);

        fingerSprite.setScaleX(fingerScale * s);
        fingerSprite.setScaleY(fingerScale * s);

        ButtonSkin skin = (ButtonSkin) screen.getLiveBar().getLiveButton().getDefaultSkin();
        skin.highlight();

        updateHintText();
        layoutHint();
    }

    private void detachArrow() {
        HomeScreen screen = host.getGlHost().getHomeScreen();

        // After this, arrowSprite is null; only the swipe-state branches read it.
        LandscapeView landscape = screen.getLandscapeHost().getLandscapeView();
        landscape.onSwipeStart.remove(timeDragStartListener);
        landscape.onSwipeEnd.remove(timeDragEndListener);

        arrowSprite.parent.removeChild(arrowSprite);
        arrowSprite = null;
    }

    private void tearDown() {
        // The previous state is kept to decide what to undo, and state is reset first so listeners
        // firing during cleanup see stateIdle.
        int currentState = state;
        state = stateIdle;
        // A null timer means start never ran or tearDown already did, so repeat calls return here
        // and finishedEvent fires once per run.
        if (frameTimer == null) return;

        frameTimer.stop();
        frameTimer.tick.remove(frameListener);
        frameTimer = null;

        ScreenController appHost = host.getGlHost();
        HomeScreen screen = appHost.getHomeScreen();

        screen.getOnAfterLayout().remove(layoutListener);

        // Only the live step has the button highlighted, and only the swipe states still hold the
        // arrow and swipe listeners; in stateDone both were already undone.
        if (currentState == stateLive) {
            ButtonSkin skin = (ButtonSkin) screen.getLiveBar().getLiveButton().getDefaultSkin();
            skin.unhighlight();
        }

        if (currentState == stateSwipe || currentState == stateSwipeAgain) {
            detachArrow();
        }

        if (fingerSprite != null) {
            fingerSprite.parent.removeChild(fingerSprite);
            fingerSprite = null;
        }

        if (hintLabel != null) {
            hintLabel.parent.removeChild(hintLabel);
            hintLabel = null;
        }

        Moment timeModel = host.getLocationContext().getMomentModel().moment;
        timeModel.onChange.remove(liveMomentListener);

        Localizer.onLocaleChange.remove(refreshListener);

        // Dispatched with a null event whether the run completed, was cancelled or ended without a
        // live step; isFinished tells completion apart.
        finishedEvent.dispatch(null);
    }

    private boolean finished;

    public boolean isFinished() {
        return this.finished;
    }
}
