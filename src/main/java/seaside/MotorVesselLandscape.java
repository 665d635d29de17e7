/*
 * Moves one motor vessel across the lane selected by index and sounds its horn now and then.
 * doAttachDob builds "MotorVessel" into a Boat on that lane's layer. startFrom picks a random
 * depth, a speed of 2 to 4 either way and a start position, then runs an ActorMoveScript that is
 * stored in the field named sound and advanced by a ticker listener. A separate DelayTimer,
 * reached through MotorVesselListener and onTick, plays the horn through the parent's SoundPool
 * and reschedules itself. When the script finishes without being cancelled, the parent
 * MotorVesselSpawner disposes the vessel; the parent must be that spawner type.
 */
package seaside;

import audio.SoundPool;

import random.RandomKt;

import rs.lib.mp.gl.actor.ActorMoveScript;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.script.Script;

import scene.LandscapeContextDelta;

import text.StringUtils;

import app.time.DelayTimer;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class MotorVesselLandscape extends LandscapePart {
    private rs.lib.mp.event.EventListener tickListener = new MotorVesselListener(this);
    private Script.ScriptFinishListener finishListener = new Script.ScriptFinishListener() {
        @Override
        public final void onEvent(Script script) {
            // doDetach cancels the script, so only a natural finish reaches removeVessel.
            if (MotorVesselLandscape.this.sound.isCancelled) {
                return;
            }
            ((MotorVesselSpawner) MotorVesselLandscape.this.parent).removeVessel(MotorVesselLandscape.this);
        }
    };
    private rs.lib.mp.event.EventListener timeListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event event) {
            long time = MotorVesselLandscape.this.context.ticker.time;
            MotorVesselLandscape.this.sound.tick(time);
        }
    };
    /**
     * Becomes true after the first horn; from then on the gaps between horns lengthen from 0–120 s
     * to 120–300 s.
     */
    private boolean hornPending = false;
    private int index;
    private Boat vessel;
    private ActorMoveScript sound;
    private DelayTimer timer;

    public MotorVesselLandscape(int index) {
        this.index = index;
        this.timer = new DelayTimer(1000L, 1);
    }

    public static void onTick(MotorVesselLandscape motorVesselLandscape, rs.lib.mp.event.Event event) {
        motorVesselLandscape.onTimerTick(event);
    }

    private void onTimerTick(rs.lib.mp.event.Event event) {
        playHorn();
        scheduleTimer();
    }

    private float randomOffset() {
        float offset = RandomKt.randomFloat(2.0f, 4.0f);
        // Speed magnitude is 2 to 4 with a random sign; a negative value moves the vessel left.
        return Math.random() < 0.5d ? -offset : offset;
    }

    private void playHorn() {
        this.hornPending = true;
        float screenSize = getView().getVirtualWidth();
        SoundPool soundManager = ((MotorVesselSpawner) this.parent).getSound();
        // stereo pan from -1 at the left edge to 1 at the right edge
        float pan = ((this.vessel.getScreenX() / screenSize) * 2.0f) - 1.0f;
        // The pool comes from the parent; timer-driven calls reach this only when scheduleTimer
        // found a pool, and doSpecialEvent checks it first.
        soundManager.play("yolib/motor_vessel_horn_1", 0.4f, pan, 0);
    }

    private void scheduleTimer() {
        MotorVesselSpawner spawner = (MotorVesselSpawner) this.parent;
        // Without a SoundPool the horn timer never runs, even while playing.
        boolean play = isPlay() && spawner.getSound() != null;
        this.timer.stop();
        if (!play) {
            return;
        }
        long delay = this.hornPending ? (long) (RandomKt.randomFloat(120.0f, 300.0f) * 1000.0f) : (long) (RandomKt.randomFloat(0.0f, 120.0f) * 1000.0f);
        // A 2% chance cuts any delay to one second.
        if (Math.random() < 0.02f) {
            delay = 1000L;
        }
        this.timer.setDelay(delay);
        this.timer.reset();
        this.timer.start();
    }

    private void updateLight() {
        Container vesselDob = getContainer();
        // The body sits inside the child named "dob", which doAttachDob names before adding it.
        setDistanceColorTransform(((Container) vesselDob.getChildByNameOrNull("dob")).getChildByNameOrNull("body_mc"), this.vessel.getWorldZ(), "snow");
        DisplayObject dob = vesselDob.getChildByNameOrNull("light_mc");
        if (dob == null) {
            return;
        }
        boolean visible = this.context.lighting.isDark();
        // The light child is shown only in the dark and is tinted only while it is visible.
        dob.setVisible(visible);
        if (!visible) {
            return;
        }
        setDistanceColorTransform(dob, this.vessel.getWorldZ(), "light");
    }

    @Override
    protected void doAttach() {
        this.timer.onTick.add(this.tickListener);
        scheduleTimer();
        // The ticker listener ticks the move script, so startFrom has to have created it before
        // ticks arrive.
        this.context.ticker.onTick.add(this.timeListener);
    }

    @Override
    protected void doAttachDob() {
        MotorVesselSpawner spawner = (MotorVesselSpawner) this.parent;
        Container dobContainer = spawner.getLandscape().getLayers()[this.index];
        DisplayObject container = buildDobForKeyOrNull("MotorVessel");
        // This name lets updateLight find the vessel body inside the container.
        container.name = "dob";
        dobContainer.addChild(this.vessel = new Boat(container));
        this.vessel.setScale(10.5f);
        this.vessel.setProjector(spawner.getLandscape().getProjector());
        this.dob = this.vessel;
        this.createdDob = this.vessel;
    }

    @Override
    protected void doDetach() {
        this.context.ticker.onTick.remove(this.timeListener);
        Script script = this.sound;
        if (script != null) {
            // Cancelling keeps the finish listener from calling removeVessel during detach.
            script.cancel();
            this.sound = null;
        }
        this.timer.onTick.remove(this.tickListener);
        this.timer.stop();
    }

    @Override
    protected void doLandscapeContextChange(LandscapeContextDelta event) {
        if (!event.all && !event.light) {
            return;
        }
        updateLight();
    }

    @Override
    protected void doPlay(boolean play) {
        Script script = this.sound;
        if (script != null) {
            script.setPlay(play);
        }
        // The horn timer is rescheduled on every play change, so pausing stops it and resuming
        // picks a fresh delay.
        scheduleTimer();
    }

    @Override
    protected boolean doSpecialEvent(String message) {
        if (!StringUtils.equal(message, "seasideMotorVesselHorn")) {
            return false;
        }
        if (((MotorVesselSpawner) this.parent).getSound() == null) {
            // Without a sound pool the message is still consumed, but no horn plays.
            return true;
        }
        playHorn();
        return true;
    }

    public void start() {
        startFrom(false);
    }

    public void startFrom(boolean fromRandomSide) {
        float vectorScale = getVectorScale();
        SpawnPoint lane = SeasideLandscape.lanes[this.index];
        float minZ = lane.minZ;
        float maxZ = lane.maxZ;
        float z = RandomKt.randomFloat(minZ, maxZ);
        this.vessel.setWorldZ(z);
        this.vessel.reflectZ();
        float offset = randomOffset();
        this.vessel.setSpeed(vectorScale * offset);
        updateLight();
        // Random placement inside the lane is used when fromRandomSide is set; otherwise the
        // vessel starts half its width beyond the entry edge, e.g. lane minX 0, scale 1 and width
        // 200 while moving right gives -100.
        float x = fromRandomSide ? RandomKt.randomFloat(lane.minX, lane.maxX) * vectorScale : this.vessel.vx > 0.0f ? ((lane.minX * vectorScale) - (this.vessel.getWidth() / 2.0f)) : ((lane.maxX * vectorScale) + (this.vessel.getWidth() / 2.0f));
        this.vessel.setScreenX(x);
        this.vessel.setWorldY(SeasideLandscape.waterLevel * vectorScale);
        ActorMoveScript moveScript = new ActorMoveScript(this.vessel);
        this.sound = moveScript;
        // The script bounds are the scaled lane ends, with no extra margin.
        this.sound.minX = lane.minX * vectorScale;
        this.sound.maxX = lane.maxX * vectorScale;
        this.sound.onFinishCallback = this.finishListener;
        this.sound.setPlay(isPlay());
        this.sound.start();
        this.vessel.setVisible(true);
    }
}
