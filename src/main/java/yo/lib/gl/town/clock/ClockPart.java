/*
 * Landscape part that hosts a Clock on its container. Attaching creates the clock and syncs play
 * state, detaching disposes it, and play changes are forwarded to it. It colours the face and
 * hands from the context's transforms, using the light transform for the face at night.
 */
package yo.lib.gl.town.clock;

import scene.LandscapeContextDelta;

import geom.HitRectProvider;

import rs.lib.mp.pixi.ColorTools;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Container;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class ClockPart extends LandscapePart {

    private Clock myClock;

    public ClockPart(String name, float distance) {
        super(name);
        setDistance(distance);
    }

    private void update() {
        myClock.update();
        updateLight();
    }

    /**
     * Both arrays come from the shared ColorTools instance and are filled for this part's distance
     * before they are applied.
     */
    private void updateLight() {
        boolean isNight = context.lightModel.isNight();
        Container c = getContainer();
        float[] ct = ColorTools.Companion.getInstance().getColorTransform();
        context.fillColorTransform(ct, getDistance());
        float[] lt = ColorTools.Companion.getInstance().getLightTransform();
        context.fillLightTransform(lt, getDistance(), "light");
        DisplayObject face = c.getChildByNameOrNull("face");
        DisplayObject hourHandle = c.getChildByNameOrNull("hour_handle");
        DisplayObject minuteHandle = c.getChildByNameOrNull("minute_handle");
        // Only the face switches to the light transform at night; the two hands always take the
        // plain colour transform.
        face.setColorTransform(isNight ? lt : ct);
        hourHandle.setColorTransform(ct);
        minuteHandle.setColorTransform(ct);
    }

    @Override
    protected void doAttach() {
        Container c = getContainer();
        // A default hit rect is created only when none is set, giving the container an area for
        // Clock's tap listener.
        if (c.getHitRect() == null) c.setHitRect(HitRectProvider.DEFAULT.create(c));

        myClock = new Clock(landscape, c);
        // The Clock constructor starts with play off, so the part's current play state is applied
        // before the first update.
        myClock.setPlay(isPlay());
        update();
    }

    @Override
    protected void doDetach() {
        myClock.dispose();
    }

    @Override
    protected void doLandscapeContextChange(LandscapeContextDelta c) {
        // When the context is neither new nor has a previous value, only a light change triggers a
        // recolour. Otherwise both the hands and the lighting are refreshed.
        if (!c.isNew && c.previous == null) {
            if (c.light) updateLight();
        } else {
            update();
        }
    }

    @Override
    protected void doPlay(boolean value) {
        myClock.setPlay(value);
    }
}
