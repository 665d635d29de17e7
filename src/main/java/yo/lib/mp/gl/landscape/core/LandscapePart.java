package yo.lib.mp.gl.landscape.core;

import java.util.ArrayList;
import java.util.List;

import landscape.LandscapeContext;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Sprite;
import scene.LandscapeContextDelta;
import sound.SoundManager;

/**
 * One piece of a landscape view, in a tree of parts rooted at LandscapeView.parts. A part added
 * to an attached parent attaches at once, otherwise when its parent does. On attach a part
 * gets its parent's landscape, view and context, runs doInit the first time, finds its display
 * object with doAttachDob (by default the parent container's child named like the part, else a
 * new container of that name, or the parent's container for a part with no name; a part that
 * builds its own sets dob and createdDob) and runs
 * doAttach, then its children attach. Detach runs the other way round (children first, then
 * doDetach); a createdDob is disposed on detach and built again on the next attach. A disposed
 * part leaves its parent. Play and context changes go down the tree to attached parts only.
 * Symbols (buildDobForKeyOrNull) come from the nearest part up the tree that knows them.
 */
public class LandscapePart {
    public String name;
    public LandscapePart parent;
    public final List<LandscapePart> children = new ArrayList<>();
    public Landscape landscape;
    public LandscapeView view;
    public LandscapeContext context;
    public DisplayObject dob;
    /** The display object this part built itself (see doAttachDob); it goes with the part. */
    public DisplayObject createdDob;
    public boolean isAttached;

    private boolean inited;
    private boolean play;
    private boolean visible = true;
    private boolean disposed;
    private float distance = Float.NaN;
    private float parallaxDistance = Float.NaN;
    private float vectorX;
    private float vectorY;
    private float scale = 1.0f;
    private boolean vectorSet;
    private boolean scaleSet;
    private float pseudoZ = Float.NaN;

    public LandscapePart() {
        this(null);
    }

    public LandscapePart(String name) {
        this.name = name;
    }

    /**
     * The form the tree's parts call with a layer number and two names that are always null; the
     * landscape has one layer here, so only the name is used.
     */
    public LandscapePart(String name, String dobName, int layer, String symbolName) {
        this(name);
    }

    public LandscapeView getView() {
        return view;
    }

    public LandscapeContext getContext() {
        return context;
    }

    public Container getContainer() {
        return (Container) dob;
    }

    public float getVectorScale() {
        return view.getVectorScale();
    }

    public SoundManager getSoundManager() {
        return context.sounds;
    }

    /**
     * A new display object for a symbol of the landscape's library, named after the key: the
     * parent's, up to the root. The GL stand-in has no art, so a symbol no part knows is an empty
     * sprite.
     */
    public DisplayObject buildDobForKeyOrNull(String key) {
        if (parent != null) {
            return parent.buildDobForKeyOrNull(key);
        }
        Sprite sprite = new Sprite(null);
        sprite.name = key;
        return sprite;
    }

    /** Tints a display object by the light and air at a distance. */
    public void setDistanceColorTransform(DisplayObject dob, float distance) {
        setDistanceColorTransform(dob, distance, null);
    }

    /** Tints a display object by the light and air at a distance, for a layer ("light", "snow"...). */
    public void setDistanceColorTransform(DisplayObject dob, float distance, String layer) {
        float[] ct = new float[20];
        context.applyLayerColor(ct, distance, layer);
        dob.setColorTransform(ct);
    }

    public void add(LandscapePart part) {
        if (part.parent != null) {
            part.parent.remove(part);
        }
        children.add(part);
        part.parent = this;
        if (isAttached) {
            part.attach();
        }
    }

    public void remove(LandscapePart part) {
        if (!children.remove(part)) {
            return;
        }
        if (part.isAttached) {
            part.detach();
        }
        part.parent = null;
    }

    public void removeAll() {
        for (LandscapePart part : new ArrayList<>(children)) {
            remove(part);
        }
    }

    void attach() {
        if (isAttached) {
            return;
        }
        if (parent != null) {
            landscape = parent.landscape;
            view = parent.view;
            context = parent.context;
            play = parent.play;
        }
        if (!inited) {
            inited = true;
            doInit();
        }
        if (dob == null) {
            doAttachDob();
        }
        isAttached = true;
        placeDob();
        doAttach();
        for (LandscapePart child : new ArrayList<>(children)) {
            child.attach();
        }
    }

    void detach() {
        if (!isAttached) {
            return;
        }
        for (LandscapePart child : new ArrayList<>(children)) {
            child.detach();
        }
        doDetach();
        isAttached = false;
        if (createdDob != null) {
            createdDob.dispose();
            if (dob == createdDob) {
                dob = null;
            }
            createdDob = null;
        }
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        if (this.play == play) {
            return;
        }
        this.play = play;
        if (isAttached) {
            doPlay(play);
        }
        for (LandscapePart child : new ArrayList<>(children)) {
            child.setPlay(play);
        }
    }

    void landscapeContextChange(LandscapeContextDelta delta) {
        if (!isAttached) {
            return;
        }
        doLandscapeContextChange(delta);
        for (LandscapePart child : new ArrayList<>(children)) {
            child.landscapeContextChange(delta);
        }
    }

    /**
     * Hands a debug event name to this part, then to its children, until one takes it.
     */
    public boolean specialEvent(String eventName) {
        if (isAttached && doSpecialEvent(eventName)) {
            return true;
        }
        for (LandscapePart child : new ArrayList<>(children)) {
            if (child.specialEvent(eventName)) {
                return true;
            }
        }
        return false;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getParallaxDistance() {
        return parallaxDistance;
    }

    public void setParallaxDistance(float parallaxDistance) {
        this.parallaxDistance = parallaxDistance;
    }

    public float getVectorX() {
        return vectorX;
    }

    public void setVectorX(float vectorX) {
        this.vectorX = vectorX;
        vectorSet = true;
        placeDob();
    }

    public float getVectorY() {
        return vectorY;
    }

    public void setVectorY(float vectorY) {
        this.vectorY = vectorY;
        vectorSet = true;
        placeDob();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        scaleSet = true;
        placeDob();
    }

    public float getPseudoZ() {
        return pseudoZ;
    }

    public void setPseudoZ(float pseudoZ) {
        this.pseudoZ = pseudoZ;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (dob != null) {
            dob.setVisible(visible);
        }
    }

    /** Puts the display object at the part's vector position, scaled to the view. */
    private void placeDob() {
        if (!isAttached || this == view.parts || dob == null) {
            return;
        }
        if (vectorSet || vectorX != 0.0f || vectorY != 0.0f) {
            dob.setX(vectorX * getVectorScale());
            dob.setY(vectorY * getVectorScale());
        }
        if (scaleSet || scale != 1.0f) {
            dob.setScale(scale);
        }
        dob.setVisible(visible);
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (parent != null) {
            parent.remove(this);
        }
        detach();
        for (LandscapePart child : new ArrayList<>(children)) {
            child.dispose();
        }
        children.clear();
        doDispose();
    }

    protected void doInit() {
    }

    /**
     * Finds the display object: the parent container's child named like the part, else a new
     * container; a part with no name draws into its parent's container.
     */
    protected void doAttachDob() {
        Container container = parent.getContainer();
        if (name == null) {
            dob = container;
            return;
        }
        DisplayObject named = container.getChildByNameOrNull(name);
        if (named == null) {
            named = new Container();
            named.name = name;
            container.addChild(named);
        }
        dob = named;
    }

    protected void doAttach() {
    }

    protected void doDetach() {
    }

    protected void doDispose() {
    }

    protected void doPlay(boolean play) {
    }

    protected void doLandscapeContextChange(LandscapeContextDelta delta) {
    }

    protected void doReflectParallax() {
    }

    protected boolean doSpecialEvent(String eventName) {
        return false;
    }
}
