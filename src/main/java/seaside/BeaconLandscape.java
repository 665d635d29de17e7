/*
 * Runs the "beacon_mc" landscape part and adds a BeaconLight effect that exists only while the
 * context lighting is dark. On attach, and on "all" or "light" context changes, update() first
 * creates or disposes the light to match darkness, then tints the body and the light by distance.
 * The light is added to the parent container rather than the beacon's own, so its position is
 * copied from the beacon dob with a scaled offset and reapplied after each parallax pass. A ticker
 * listener drives the light's animation; it is added on attach and removed on detach, and detach
 * also disposes the light.
 */
package seaside;

import logging.Log2;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Sprite;

import scene.LandscapeContextDelta;

import yo.lib.gl.effects.beaconLight.BeaconLight;
import yo.lib.mp.gl.landscape.core.LandscapePart;

public class BeaconLandscape extends LandscapePart {
    private BeaconLight light;
    /**
     * Feeds the ticker time into the light on every tick; it logs and skips when the context is
     * gone, and does nothing while no light exists.
     */
    private rs.lib.mp.event.EventListener tickListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event event) {
            if (BeaconLandscape.this.context == null) {
                Log2.error("context is null");
                return;
            }
            long time = BeaconLandscape.this.context.ticker.time;
            BeaconLight beaconLight = BeaconLandscape.this.light;
            if (beaconLight != null) {
                beaconLight.tick(time);
            }
        }
    };
    /**
     * Mirrors the last value passed to setPlay.
     */
    private boolean play = true;
    /**
     * NaN until setAngle is called; createLight reads it only when it builds a new light, so a
     * later setAngle does not turn a light that already exists.
     */
    private float angle = Float.NaN;

    public BeaconLandscape() {
        super("beacon_mc");
    }

    private BeaconLight createLight() {
        // The light is attached to the beacon dob's parent, which is why updateLightPosition has
        // to keep it aligned by hand.
        Container parent = this.dob.parent;
        Sprite lamp = (Sprite) buildDobForKeyOrNull("BeaconLight_Lamp");
        Sprite ray = (Sprite) buildDobForKeyOrNull("BeaconLight_Ray");
        ray.setBlendMode(2);
        BeaconLight light = new BeaconLight(lamp, ray);
        parent.addChild(light);
        // Ray length scales with the vector scale; e.g. a scale of 2 gives 900.
        light.setVectorScale(getVectorScale());
        light.setRayLength(450.0f * getVectorScale());
        float a = this.angle;
        // a random starting angle unless one was set
        light.setAngle(Float.isNaN(a) ? (float) (Math.random() * 360.0d) : a);
        light.setScaleX(0.4f);
        light.setScaleY(0.4f);
        return light;
    }

    private void updateLightPosition() {
        DisplayObject light = this.light;
        if (light == null) {
            return;
        }
        // The offset from the dob is (3, 5) times the vector scale; e.g. at scale 2 the light sits
        // 6 right and 10 below the dob.
        light.setX(this.dob.getX() + (3.0f * getVectorScale()));
        this.light.setY(this.dob.getY() + (5.0f * getVectorScale()));
    }

    private void updateLightVisibility() {
        boolean visible = this.context.lighting.isDark();
        // Nothing changes when the light's existence already matches darkness, so repeated calls
        // never rebuild a light that is already there.
        if ((this.light != null) == visible) {
            return;
        }
        if (!visible) {
            this.light.dispose();
            this.light = null;
            return;
        }
        this.light = createLight();
        // A new light is positioned at once; otherwise it would wait for the next parallax pass.
        updateLightPosition();
    }

    private void update() {
        // Visibility runs first, so a light created in this call is also tinted by updateLight.
        updateLightVisibility();
        updateLight();
    }

    private void updateLight() {
        DisplayObject body = getContainer().getChildByNameOrNull("body_mc");
        // The body is tinted at distances[2], the light further below at distances[0].
        setDistanceColorTransform(body, SeasideLandscape.distances[2]);
        BeaconLight light = this.light;
        if (light == null) {
            return;
        }
        float[] ctv = light.ctv;
        this.context.applyLayerColor(ctv, SeasideLandscape.distances[0], "light");
        // The layer colour is written straight into the light's ctv array, so the light has to be
        // told afterwards that the array changed.
        this.light.ctvUpdated();
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    protected void doAttach() {
        update();
        // update runs before the listener is added, so the first tick finds the light state
        // already matching the lighting.
        this.context.ticker.onTick.add(this.tickListener);
    }

    @Override
    protected void doDetach() {
        this.context.ticker.onTick.remove(this.tickListener);
        Container beacon = this.light;
        if (beacon != null) {
            beacon.dispose();
            this.light = null;
        }
    }

    @Override
    protected void doLandscapeContextChange(LandscapeContextDelta event) {
        if (event.all || event.light) {
            update();
        }
    }

    @Override
    protected void doReflectParallax() {
        super.doReflectParallax();
        updateLightPosition();
    }

    @Override
    public void setPlay(boolean value) {
        this.play = value;
        super.setPlay(value);
    }
}
