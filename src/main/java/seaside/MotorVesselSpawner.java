/*
 * Spawns MotorVesselLandscape children, always on lane 3, from a DelayTimer whose events arrive
 * through SeasideEventListener and the static onTick. While playing, each schedule picks a random
 * delay; each firing spawns a vessel, starts it from the lane edge and reschedules. The spawner
 * owns the SoundPool the vessels use for horns, created only when a sound manager exists, paused
 * and resumed with play, and disposed with the part. The message "e" spawns a vessel on demand.
 */
package seaside;

import audio.SoundPool;

import media.SoundPlayer;

import random.RandomKt;

import text.StringUtils;

import app.time.DelayTimer;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class MotorVesselSpawner extends LandscapePart {
    private SoundPool sound;
    private rs.lib.mp.event.EventListener tickListener = new SeasideEventListener(this);
    private DelayTimer timer = new DelayTimer(1000L, 1);

    public static void onTick(MotorVesselSpawner motorVesselSpawner, rs.lib.mp.event.Event event) {
        motorVesselSpawner.onSpawnTick(event);
    }

    private MotorVesselLandscape spawnVessel() {
        MotorVesselLandscape vessel = new MotorVesselLandscape(3);
        add(vessel);
        // A vessel whose dob could not be built is removed at once and null is returned.
        if (vessel.dob == null) {
            remove(vessel);
            vessel = null;
        }
        return vessel;
    }

    private void onSpawnTick(rs.lib.mp.event.Event event) {
        MotorVesselLandscape vessel = spawnVessel();
        if (vessel != null) {
            vessel.start();
        }
        scheduleTimer();
    }

    private void scheduleTimer() {
        boolean play = isPlay();
        // Stopping first replaces any pending delay; while paused the timer stays stopped.
        this.timer.stop();
        if (!play) {
            return;
        }
        // at least a minute between vessels while one is already there
        float nextDelay = RandomKt.randomFloat(this.children.size() > 0 ? 60.0f : 0.0f, 600.0f);
        // E.g. a random 90.5 gives a 90500 ms delay.
        long delay = (long) (nextDelay * 1000.0f);
        this.timer.setDelay(delay);
        this.timer.reset();
        this.timer.start();
    }

    public SeasideLandscape getLandscape() {
        return (SeasideLandscape) this.parent;
    }

    public SoundPool getSound() {
        return this.sound;
    }

    @Override
    protected void doAttach() {
        scheduleTimer();
        this.timer.onTick.add(this.tickListener);
    }

    @Override
    protected void doDetach() {
        // Detaching drops every vessel; each one's own detach cancels its move script and horn
        // timer.
        removeAll();
        this.timer.onTick.remove(this.tickListener);
        this.timer.stop();
    }

    @Override
    protected void doDispose() {
        SoundPool pool = this.sound;
        if (pool != null) {
            pool.dispose();
        }
    }

    @Override
    protected void doInit() {
        if (getSoundManager() == null) {
            return;
        }
        this.sound = new SoundPool(getSoundManager());
    }

    @Override
    protected void doPlay(boolean play) {
        scheduleTimer();
        SoundPlayer player = this.sound;
        if (player != null) {
            // The pool may be null when no sound manager existed at init.
            player.setPlay(play);
        }
    }

    @Override
    protected boolean doSpecialEvent(String message) {
        if (!StringUtils.equal(message, "e")) {
            return false;
        }
        MotorVesselLandscape vessel = spawnVessel();
        if (vessel != null) {
            vessel.start();
        }
        return true;
    }

    void removeVessel(MotorVesselLandscape vessel) {
        vessel.dispose();
    }
}
