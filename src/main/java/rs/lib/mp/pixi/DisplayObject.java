package rs.lib.mp.pixi;

import rs.lib.mp.event.Signal;
import rs.lib.mp.thread.ThreadController;

/**
 * Stand-in for the GL renderer's display object: nothing is drawn (no EGL thread runs under the
 * Robolectric host), the object only keeps the state the code above it sets and reads back: name,
 * parent, position, pivot, scale, rotation, alpha, visibility, colour, interactivity and the stage
 * it is on. Width and height are 0 unless a subclass has a size.
 *
 * Joining a stage (through a parent that is on one) calls doStageAdded, leaving it calls
 * doStageRemoved; dispose() takes the object out of its parent (unless the parent is being
 * disposed with it) and runs doDispose once. hitTest tells whether a stage point falls on the
 * object, which is how touches the stage gets reach buttons and tap detectors.
 */
public class DisplayObject {
    public String name;
    public Container parent;
    private Stage stage;
    private float x;
    private float y;
    private float pivotX;
    private float pivotY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation;
    private float alpha = 1.0f;
    private boolean visible = true;
    private boolean interactive;
    private boolean disposed;
    private int color = 0xffffff;
    private Rectangle hitRect;
    private float[] colorTransform;
    private Signal<Object> onAddedToStage;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /** The scale along x (the one a uniform setScale gives both axes). */
    public float getScale() {
        return scaleX;
    }

    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The colour that follows the scene light; with no light drawn it is kept as the colour.
     */
    public void setColorLight(int color) {
        setColor(color);
    }

    /** The area that takes touches, in this object's coordinates; null means none set. */
    public Rectangle getHitRect() {
        return hitRect;
    }

    public void setHitRect(Rectangle hitRect) {
        this.hitRect = hitRect;
    }

    /** The colour matrix (4x5, row-major) the object is drawn with; null is none. */
    public float[] getColorTransform() {
        return colorTransform;
    }

    public void setColorTransform(float[] colorTransform) {
        this.colorTransform = colorTransform == null ? null : colorTransform.clone();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public float getWidth() {
        return 0.0f;
    }

    public float getHeight() {
        return 0.0f;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Throws IllegalStateException when the object is not on a stage.
     */
    public Stage requireStage() {
        if (stage == null) {
            throw new IllegalStateException("stage is null, name=" + name);
        }
        return stage;
    }

    /**
     * The thread controller of the stage's renderer; throws IllegalStateException off stage.
     */
    public ThreadController getThreadController() {
        return requireStage().getThreadController();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (parent != null && !parent.isDisposed()) {
            parent.removeChild(this);
        }
        doDispose();
    }

    protected void doDispose() {
    }

    protected void doStageAdded() {
    }

    protected void doStageRemoved() {
    }

    /**
     * Dispatched after doStageAdded each time the object joins a stage.
     */
    public Signal<Object> getOnAddedToStage() {
        if (onAddedToStage == null) {
            onAddedToStage = new Signal<>();
        }
        return onAddedToStage;
    }

    /**
     * Moves a point from this object's coordinates to the stage's (translation and scale only).
     */
    public Point localToGlobal(Point local, Point global) {
        float gx = local.x;
        float gy = local.y;
        for (DisplayObject d = this; d != null && d != stage; d = d.parent) {
            gx = d.x + (gx - d.pivotX) * d.scaleX;
            gy = d.y + (gy - d.pivotY) * d.scaleY;
        }
        global.x = gx;
        global.y = gy;
        return global;
    }

    /** The point moved to the stage's coordinates, in place. */
    public Point localToGlobal(Point point) {
        return localToGlobal(point, point);
    }

    /** The point moved to this object's coordinates, in place. */
    public Point globalToLocal(Point point) {
        return globalToLocal(point, point);
    }

    /**
     * Whether the stage point (x, y) is inside the object's hit rectangle (when set) or else its
     * bounds while it and its parents are visible and it is on a stage.
     */
    public boolean hitTest(float x, float y) {
        if (stage == null) {
            return false;
        }
        for (DisplayObject d = this; d != null; d = d.parent) {
            if (!d.visible) {
                return false;
            }
        }
        Point local = globalToLocal(new Point(x, y), new Point());
        if (hitRect != null) {
            return local.x >= hitRect.getX() && local.y >= hitRect.getY()
                    && local.x <= hitRect.getX() + hitRect.getWidth() && local.y <= hitRect.getY() + hitRect.getHeight();
        }
        return local.x >= 0.0f && local.y >= 0.0f && local.x <= getWidth() && local.y <= getHeight();
    }

    /**
     * Moves a point from the stage's coordinates to this object's.
     */
    public Point globalToLocal(Point global, Point local) {
        Point origin = localToGlobal(new Point(0.0f, 0.0f), new Point());
        Point unit = localToGlobal(new Point(1.0f, 1.0f), new Point());
        float sx = unit.x - origin.x;
        float sy = unit.y - origin.y;
        local.x = sx == 0.0f ? 0.0f : (global.x - origin.x) / sx;
        local.y = sy == 0.0f ? 0.0f : (global.y - origin.y) / sy;
        return local;
    }

    void setStage(Stage stage) {
        if (this.stage == stage) {
            return;
        }
        if (this.stage != null) {
            doStageRemoved();
        }
        this.stage = stage;
        if (stage != null) {
            doStageAdded();
            if (onAddedToStage != null) {
                onAddedToStage.dispatch(null);
            }
        }
    }

    /**
     * One line of the display tree: type, name, position, size, alpha and visibility.
     */
    @Override
    public String toString() {
        Class<?> type = getClass();
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();
        }
        StringBuilder line = new StringBuilder(type.getSimpleName());
        if (name != null) {
            line.append(" \"").append(name).append('"');
        }
        line.append(" x=").append(x).append(" y=").append(y);
        line.append(" w=").append(getWidth()).append(" h=").append(getHeight());
        if (alpha != 1.0f) {
            line.append(" alpha=").append(alpha);
        }
        if (!visible) {
            line.append(" hidden");
        }
        return line.toString();
    }
}
