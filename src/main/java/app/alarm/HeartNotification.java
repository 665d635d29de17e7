package app.alarm;

import android.os.SystemClock;

import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.thread.ThreadController;
import time.Ticker;
import yo.lib.mp.gl.core.GlContext;

/**
 * Floats hearts up across an area: once on a stage it makes count images of the symbol from the
 * UI atlas, each at a random x of the area and a random scale between minScale and maxScale, and
 * rises each from the area's bottom to its top. The hearts set off one after
 * another over the first half of the duration and each rises for half of it, in frames on the
 * thread controller; after the duration the notification takes itself off its parent and is
 * disposed. x and y place the area, width and height size it; alpha is the hearts' alpha.
 */
public class HeartNotification extends Container {
    private final ThreadController threadController;
    private final Random random = new Random();
    private String symbolName;
    private float width;
    private float height;
    private float minScale = 1.0f;
    private float maxScale = 1.0f;
    private long duration;
    private int count;
    private long startTime;
    private final Function0<Unit> frame = () -> {
        step();
        return Unit.INSTANCE;
    };

    public HeartNotification(ThreadController threadController) {
        this.threadController = threadController;
        name = "hearts";
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        for (int i = 0; i < count; i++) {
            DisplayObject heart = GlContext.getInstance().getUiAtlas().createObject(symbolName);
            heart.setScale(minScale + (maxScale - minScale) * random.nextFloat());
            heart.setX((width - heart.getWidth()) * random.nextFloat());
            heart.setVisible(false);
            addChild(heart);
        }
        startTime = SystemClock.uptimeMillis();
        threadController.postDelayed(frame, Ticker.FRAME_MS);
    }

    private void step() {
        if (isDisposed()) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (elapsed >= duration) {
            if (parent != null) {
                parent.removeChild(this);
            }
            dispose();
            return;
        }
        long rise = duration / 2;
        for (int i = 0; i < getChildren().size(); i++) {
            DisplayObject heart = getChildAt(i);
            long setOff = rise * i / getChildren().size();
            float phase = Math.min(1.0f, Math.max(0.0f, (elapsed - setOff) / (float) rise));
            heart.setVisible(elapsed >= setOff && phase < 1.0f);
            heart.setY((height - heart.getHeight()) * (1.0f - phase));
        }
        threadController.postDelayed(frame, Ticker.FRAME_MS);
    }
}
