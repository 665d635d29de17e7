package inspector;

import android.os.SystemClock;

import gl.AndroidYoTheme;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.thread.ThreadController;
import rs.lib.mp.ui.LayoutContainer;
import text.TextLabel;
import time.Ticker;

/**
 * A HUD speech balloon with a text, pointing at a target point of the screen. start() adds it to
 * the screen at the target and dispatches onShow; over its lifetime it grows from the start scale
 * to the end scale about the target point (frames on the screen's thread), then it takes itself
 * off the screen, dispatches onFinish and is disposed. A balloon disposed with its screen before
 * then stops there. Direction DOWN hangs the balloon below the target, UP stands it above.
 */
public class Balloon extends UiControl {
    public static final int UP = 0;
    public static final int DOWN = 1;

    public final Signal<Object> onShow = new Signal<>();
    public final Signal<Object> onFinish = new Signal<>();
    private final LayoutContainer screen;
    private final TextLabel textField;
    private float targetX;
    private float targetY;
    private int direction = defaultDirection();
    private float startScale = 1.0f;
    private float endScale = 1.0f;
    private long lifetime;
    private long startTime;
    private ThreadController threadController;
    private final Function0<Unit> frame = () -> {
        step();
        return Unit.INSTANCE;
    };

    public Balloon(AndroidYoTheme theme, LayoutContainer screen) {
        this.screen = screen;
        textField = new TextLabel(theme.getTextFontStyle());
        name = "balloon";
        addChild(textField);
    }

    public static int defaultDirection() {
        return DOWN;
    }

    public TextLabel getTextField() {
        return textField;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * The text colour.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
        textField.setColor(color);
    }

    public void start() {
        setSizeInternal(textField.getWidth(), textField.getHeight(), false);
        setPivotX(getWidth() / 2.0f);
        setPivotY(direction == DOWN ? 0.0f : getHeight());
        setX(targetX);
        setY(targetY);
        setScale(startScale);
        screen.addChild(this);
        threadController = screen.getThreadController();
        startTime = SystemClock.uptimeMillis();
        onShow.dispatch(null);
        threadController.postDelayed(frame, Ticker.FRAME_MS);
    }

    private void step() {
        if (isDisposed()) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (elapsed < lifetime) {
            setScale(startScale + (endScale - startScale) * elapsed / lifetime);
            threadController.postDelayed(frame, Ticker.FRAME_MS);
            return;
        }
        screen.removeChild(this);
        onFinish.dispatch(null);
        dispose();
    }
}
