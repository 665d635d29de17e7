/*
 * Sways every child of the masts container in the wind. doAttach wraps each child in a Mast with
 * its base y, a random start phase and a per-mast speed. update sets every mast's amplitude from
 * the wind speed, tints them with the air colour and runs a 33 ms DelayTimer only while playing
 * and while the wind magnitude exceeds 2. On each timer tick every mast's phase advances, and the
 * mast rotates and bobs up to 2 units around its base y. Detach empties the array and unhooks the
 * listener.
 */
package seaside;

import logging.Log2;

import rs.lib.mp.pixi.ColorTransform;
import rs.lib.mp.pixi.ColorTransformUtil;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;

import scene.LandscapeContextDelta;

import app.time.DelayTimer;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class MastsLandscape extends LandscapePart {
    private rs.lib.mp.event.EventListener tickListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event event) {
            for (int i = 0; i < MastsLandscape.this.masts.length; i++) {
                Mast mast = MastsLandscape.this.masts[i];
                // The phase advances by speed divided by the frame rate and wraps to 0 once it
                // passes 2π.
                mast.phase += mast.speed / Log2.frameRate;
                if (mast.phase > 6.283185307179586d) {
                    mast.phase = 0.0f;
                }
                DisplayObject dob = mast.dob;
                // the sway amplitude is in degrees
                dob.setRotation((float) ((mast.amplitude * Math.sin(mast.phase)) / 180.0f * 3.141592653589793d));
                // Bobbing follows the same sine as the rotation, so a mast dips as it leans.
                dob.setY((float) (mast.baseY + Math.sin(mast.phase) * 2.0d));
            }
        }
    };
    private float swayAmplitude = 1.0f;
    private DelayTimer timer = new DelayTimer(33L);
    private Mast[] masts;

    public MastsLandscape() {
        super("masts_mc");
        // Base phase speed; each mast gets between 1 and 1.25 times this value.
        this.swayAmplitude = 0.034906585f;
        this.masts = new Mast[0];
    }

    private void updateTimer() {
        boolean animate = false;
        // Below a wind magnitude of 2 the timer stops and the masts hold their last pose.
        if (isPlay() && Math.abs(this.context.getWindSpeed()) > 2.0f) {
            animate = true;
        }
        this.timer.setRunning(animate);
    }

    private void update() {
        // E.g. a wind speed of -5 gives an amplitude of 2.5 for every mast.
        float windSway = Math.abs(this.context.getWindSpeed()) / 2.0f;
        for (int i2 = 0; i2 < this.masts.length; i2++) {
            this.masts[i2].amplitude = windSway;
        }
        updateLight();
        updateTimer();
    }

    private void updateLight() {
        // A fresh transform is filled with the air colour at the nearest distance and shared by
        // all masts.
        float[] ctv = ColorTransform.Companion.create().getV();
        this.context.applyAirColor(ctv, SeasideLandscape.distances[0]);
        int i = 0;
        while (true) {
            if (i < this.masts.length) {
                Mast mast = this.masts[i];
                ColorTransformUtil.apply(mast.dob, ctv);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    protected void doAttach() {
        Container childrenDob = getContainer();
        int n = childrenDob.getChildren().size();
        this.masts = new Mast[n];
        for (int i = 0; i < n; i++) {
            DisplayObject dob = childrenDob.getChildAt(i);
            Mast mast = new Mast(dob);
            float y = dob.getY();
            mast.baseY = y;
            mast.phase = (float) (Math.random() * 3.141592653589793d * 2.0d);
            float a = this.swayAmplitude;
            // Random speed factors keep neighbouring masts from swaying in step.
            mast.speed = (float) (a * (1.0d + (Math.random() / 4.0d)));
            this.masts[i] = mast;
        }
        update();
        this.timer.onTick.add(this.tickListener);
    }

    @Override
    protected void doDetach() {
        this.masts = new Mast[0];
        this.timer.onTick.remove(this.tickListener);
    }

    @Override
    protected void doLandscapeContextChange(LandscapeContextDelta event) {
        // A wind change needs new amplitudes and a timer check as well as new colours; a
        // light-only change just recolours.
        if (event.all || event.wind) {
            update();
        }
        else if (event.light) updateLight();
    }

    @Override
    protected void doPlay(boolean play) {
        updateTimer();
    }
}
