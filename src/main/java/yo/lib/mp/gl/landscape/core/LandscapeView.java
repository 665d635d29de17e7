package yo.lib.mp.gl.landscape.core;

import landscape.LandscapeContext;
import projection.Projector;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Stage;
import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * The display side of a landscape: dob is the container its parts draw into, parts is the root of
 * its part tree (parts added there attach when the view is attached to a host, and detach when it
 * leaves), renderer tells how it lies on the screen. The viewport is the host's size; onChange tells of a new size or content.
 * onSwipeStart/onSwipeEnd are for the gesture handling to tell of a horizontal drag over the
 * landscape (the time swipe).
 */
public class LandscapeView {
    public final Signal<Event> onChange = new Signal<>();
    public final Signal<Event> onSwipeStart = new Signal<>();
    public final Signal<Event> onSwipeEnd = new Signal<>();

    public final Landscape landscape;
    public final LandscapeContext context;
    public final Container dob = new Container();
    public final LandscapePart parts;
    public final LandscapeViewRenderer renderer;

    private float vectorScale;
    private float viewportWidth;
    private float viewportHeight;
    private float plantDensity = 1.0f;
    private float lightDirectionDegree;
    private float lightDirectionVariance;
    private float lightSpeed = 1.0f;
    private float lightDistance;
    private Projector projector;
    private boolean attached;
    private boolean disposed;
    private final TransformAnimator transformAnimator = new TransformAnimator();

    public LandscapeView(Landscape landscape) {
        this.landscape = landscape;
        this.context = landscape.getContext();
        this.vectorScale = context.getVectorScale();
        dob.name = landscape.getId();
        parts = new LandscapePart("root");
        parts.view = this;
        parts.landscape = landscape;
        parts.context = context;
        parts.dob = dob;
        renderer = new LandscapeViewRenderer(this);
    }

    /** The landscape that plays in this view. */
    public Landscape getPlayer() {
        return landscape;
    }

    public LandscapeInfo getInfo() {
        return landscape.getInfo();
    }

    public LandscapeInfo getLandscapeInfo() {
        return landscape.getInfo();
    }

    /**
     * Moves the view by a gesture: scales it by scale and shifts it by
     * dx, dy.
     */
    public void transform(float scale, float dx, float dy) {
        float[] t = getTransform();
        setTransform(new float[]{t[0] * scale, t[1] + dx, t[2] + dy});
    }

    /** The view's transform: scale, x, y. */
    public float[] getTransform() {
        return new float[]{dob.getScaleX(), dob.getX(), dob.getY()};
    }

    public void setTransform(float[] t) {
        dob.setScale(t[0]);
        dob.setX(t[1]);
        dob.setY(t[2]);
        onChange.dispatch(new Event("transform"));
    }

    public TransformAnimator getTransformAnimator() {
        return transformAnimator;
    }

    /**
     * Moves the view's transform to a target in a straight line on the landscape's ticker: speed
     * is the share of the way made per ms (0.001: one second); 1 or more jumps there at once.
     */
    public class TransformAnimator {
        /** The transform the view has before any gesture. */
        public final float[] defaultTransform = {1f, 0f, 0f};
        private float[] start;
        private float[] target;
        private float speed;
        private float progress;
        private final rs.lib.mp.event.EventListener<Event> tick = e -> step(context.ticker.delta);

        public void animateTo(float[] transform, float speed) {
            start = getTransform();
            target = transform;
            this.speed = speed;
            progress = 0f;
            context.ticker.onTick.add(tick);
            step(speed >= 1f ? 1 : 0);
        }

        private void step(long ms) {
            progress = Math.min(1f, progress + speed * ms);
            float[] t = new float[3];
            for (int i = 0; i < 3; i++) {
                t[i] = start[i] + (target[i] - start[i]) * progress;
            }
            setTransform(t);
            if (progress >= 1f) {
                context.ticker.onTick.remove(tick);
            }
        }
    }

    public LandscapeViewRenderer getRenderer() {
        return renderer;
    }

    public float getVectorScale() {
        return vectorScale;
    }

    public void setVectorScale(float vectorScale) {
        this.vectorScale = vectorScale;
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    /**
     * The width of the landscape in its own units (those of dob), whatever the viewport's width:
     * the scenes are 1200 vector units wide.
     */
    public float getVirtualWidth() {
        return 1200f * vectorScale;
    }

    public void setViewportSize(float width, float height) {
        if (viewportWidth == width && viewportHeight == height) {
            return;
        }
        viewportWidth = width;
        viewportHeight = height;
        onChange.dispatch(new Event("resize"));
    }

    public float getPlantDensity() {
        return plantDensity;
    }

    public void setPlantDensity(float plantDensity) {
        this.plantDensity = plantDensity;
    }

    /**
     * The direction light falls from (degrees from the vertical) and its random spread.
     */
    public void setLightDirectionDegreeV(float degree, float variance) {
        lightDirectionDegree = degree;
        lightDirectionVariance = variance;
    }

    public void setLightSpeed(float lightSpeed) {
        this.lightSpeed = lightSpeed;
    }

    public void setLightDistance(float lightDistance) {
        this.lightDistance = lightDistance;
    }

    public Projector getProjector() {
        return projector;
    }

    public void setProjector(Projector projector) {
        this.projector = projector;
    }

    /** The stage the view is on; null while it is not on one. */
    public Stage getStage() {
        return dob.getStage();
    }

    public boolean isAttached() {
        return attached;
    }

    /** Attaches the part tree (the host has put dob on its display list). */
    void attach() {
        if (attached) {
            return;
        }
        attached = true;
        parts.attach();
        onChange.dispatch(new Event("attach"));
    }

    void detach() {
        if (!attached) {
            return;
        }
        attached = false;
        parts.detach();
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        context.ticker.onTick.remove(transformAnimator.tick);
        detach();
        parts.dispose();
        if (dob.parent != null) {
            dob.parent.removeChild(dob);
        }
        dob.dispose();
    }
}
