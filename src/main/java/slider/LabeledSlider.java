package slider;

import android.view.MotionEvent;

import font.FontStyle;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.TouchEvent;
import text.TextLabel;

/**
 * Stand-in for the GL slider with a label (see rs.lib.mp.pixi.DisplayObject): a value from min to
 * max, shown as the label followed by the value (as the value formatter writes it, else the plain
 * number). A touch that goes down on the slider sets the value from where it is across the
 * slider's width, and keeps setting it as it moves, until it goes up. Every change of the value,
 * set or touched, fires onValueChange; values are clamped to min..max. The caller sizes it.
 */
public class LabeledSlider extends UiControl {
    public final Signal<Event> onValueChange = new Signal<>();
    private final TextLabel label = new TextLabel(null);
    private String labelText = "";
    private ValueFormatter valueFormatter;
    private float min;
    private float max = 1.0f;
    private float value;
    private boolean tracking;
    private final EventListener<TouchEvent> touchListener = touch -> {
        if (touch.action == MotionEvent.ACTION_DOWN) {
            tracking = isInteractive() && hitTest(touch.x, touch.y);
        }
        if (!tracking) {
            return;
        }
        Point local = globalToLocal(new Point(touch.x, touch.y), new Point());
        float fraction = getWidth() == 0.0f ? 0.0f : local.x / getWidth();
        setValue(min + Math.max(0.0f, Math.min(1.0f, fraction)) * (max - min));
        if (touch.action == MotionEvent.ACTION_UP || touch.action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
        }
    };

    /** Writes a value for the label. */
    public interface ValueFormatter {
        String format(float value);
    }

    public LabeledSlider() {
        setInteractive(true);
        addChild(label);
        updateLabel();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        value = Math.max(min, Math.min(max, value));
        if (this.value == value) {
            return;
        }
        this.value = value;
        updateLabel();
        onValueChange.dispatch(new Event("change"));
    }

    public void setMin(float min) {
        this.min = min;
        setValue(value);
    }

    public void setMax(float max) {
        this.max = max;
        setValue(value);
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        updateLabel();
    }

    public void setLabel(String text) {
        labelText = text == null ? "" : text;
        updateLabel();
    }

    public void setFontStyle(FontStyle fontStyle) {
        label.setFontStyle(fontStyle);
    }

    private void updateLabel() {
        label.setText(labelText + (valueFormatter != null ? valueFormatter.format(value) : String.valueOf(value)));
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        getStage().onTouchEvent.add(touchListener);
    }

    @Override
    protected void doStageRemoved() {
        getStage().onTouchEvent.remove(touchListener);
        tracking = false;
        super.doStageRemoved();
    }
}
