/*
 * Spawns CutterLandscape children on randomly chosen lanes. On attach it places two cutters at
 * random positions, provided the temperature is known and not below zero. It then arms a
 * DelayTimer with a 5 to 30 second delay, which runs only while playing and while the temperature
 * is above zero; each firing spawns a cutter at the lane edge and rearms the timer. The timer
 * reaches onSpawnTick through CutterSpawnerListener and the static onTick. The message "w" spawns
 * a cutter on demand, and finished cutters are disposed through removeCutter.
 */
package seaside;

import random.RandomKt;

import text.StringUtils;

import app.time.DelayTimer;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class CutterSpawner extends LandscapePart {
    private rs.lib.mp.event.EventListener tickListener = new CutterSpawnerListener(this);
    private DelayTimer spawnTimer = new DelayTimer(1000L, 1);

    public static void onTick(CutterSpawner cutterSpawner, rs.lib.mp.event.Event changeEvent) {
        cutterSpawner.onSpawnTick(changeEvent);
    }

    private CutterLandscape spawnRandom() {
        return spawnCutter(-1);
    }

    private CutterLandscape spawnCutter(int index) {
        // -1 means "pick a lane at random".
        if (index == -1) {
            index = randomSide();
        }
        CutterLandscape landscape = new CutterLandscape(index);
        add(landscape);
        // A null dob means the sprite could not be built; the child is removed again and null is
        // returned, so callers must check.
        if (landscape.dob == null) {
            remove(landscape);
            return null;
        }
        return landscape;
    }

    private void onSpawnTick(rs.lib.mp.event.Event event) {
        // Fails loudly if the timer fires while the spawner is detached.
        if (!this.isAttached) throw new RuntimeException("not attached");
        CutterLandscape landscape = spawnRandom();
        if (landscape != null) {
            landscape.start();
        }
        scheduleTimer();
    }

    private void spawnInitial() {
        float temperature = context.getWeather().temperature.getValue();
        // no cutters when the temperature is unknown or below zero
        if (Float.isNaN(temperature) || temperature < 0.0f) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            CutterLandscape land = spawnCutter(-1);
            if (land != null) {
                land.startFrom(true);
            }
        }
    }

    private int randomSide() {
        float value = (float) Math.random();
        // Lane odds are 20% for lane 2, 10% for lane 1 (values 0.2 to 0.3) and 70% for lane 0.
        if (value < 0.2f) return 2;
        else if (value < 0.3f) return 1;
        else return 0;
    }

    private void scheduleTimer() {
        // Stopping first means every call replaces any pending delay; when paused, or at zero,
        // negative or NaN temperature, the timer stays stopped.
        spawnTimer.stop();
        float temperature = context.getWeather().temperature.getValue();
        boolean play = isPlay();
        int hasTimer = play && (temperature > 0.0f) ? 1 : 0;
        if (hasTimer == 0) return;
        // E.g. a random 12.5 gives a 12500 ms delay.
        long delay = (long) (RandomKt.randomFloat(5.0f, 30.0f) * 1000.0f);
        spawnTimer.setDelay(delay);
        spawnTimer.reset();
        if (isPlay()) spawnTimer.start();
    }

    public SeasideLandscape getLandscape() {
        return (SeasideLandscape) parent;
    }

    @Override
    protected void doAttach() {
        spawnInitial();
        scheduleTimer();
        spawnTimer.onTick.add(this.tickListener);
    }

    @Override
    protected void doDetach() {
        // Detaching drops every cutter, and each one's own detach cancels its move script.
        removeAll();
        spawnTimer.onTick.remove(this.tickListener);
        spawnTimer.stop();
    }

    @Override
    protected void doPlay(boolean play) {
        // The timer is paused or resumed first, then scheduleTimer rearms it or stops it for good
        // depending on play and temperature.
        spawnTimer.setRunning(play);
        scheduleTimer();
    }

    @Override
    protected boolean doSpecialEvent(String message) {
        if (StringUtils.equal(message, "w")) {
            CutterLandscape land = spawnCutter(-1);
            if (land != null) {
                land.start();
            }
            return true;
        }
        return false;
    }

    void removeCutter(CutterLandscape land) {
        land.dispose();
    }
}
