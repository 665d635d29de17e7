/*
 * Moves one cutter boat across the lane selected by index. doAttachDob builds the "Cutter" sprite
 * into a Boat on that lane's layer and hooks a ticker listener. start or startFrom then picks a
 * random depth, a random speed and direction, and runs an ActorMoveScript between the widened lane
 * bounds, with the looping sound when one exists. When the script ends without being cancelled,
 * the parent CutterSpawner disposes the cutter. The parent must be a CutterSpawner, and startFrom
 * must have set moveScript before ticks reach the listener, which calls it directly.
 */
package seaside;

import audio.SoundLoop;

import media.Sound;

import random.RandomKt;

import rs.lib.mp.gl.actor.ActorMoveScript;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.script.Script;

import scene.LandscapeContextDelta;

import yo.lib.mp.gl.landscape.core.LandscapePart;

public class CutterLandscape extends LandscapePart {
    private Boat boat;
    private int index;
    private SoundLoop sound;
    private Script.ScriptFinishListener finishListener = new Script.ScriptFinishListener() {
        @Override
        public void onEvent(Script script) {
            // doDetach cancels the script, so a cancelled finish is ignored and only a natural
            // finish removes the cutter.
            if (CutterLandscape.this.moveScript.isCancelled) {
                return;
            }
            CutterSpawner cutterSpawner = (CutterSpawner) CutterLandscape.this.parent;
            cutterSpawner.removeCutter(CutterLandscape.this);
        }
    };
    private Script moveScript = null;
    private rs.lib.mp.event.EventListener tickListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event event) {
            long time = CutterLandscape.this.context.ticker.time;
            CutterLandscape.this.moveScript.tick(time);
        }
    };

    public CutterLandscape(int index) {
        this.index = index;
    }

    private float randomOffset() {
        float offset = RandomKt.randomFloat(5.0f, 10.0f);
        // Speed magnitude is 5 to 10 with a random sign; a negative value makes the boat travel
        // left.
        return Math.random() < 0.5d ? -offset : offset;
    }

    private void updateLight() {
        // The tint follows the boat's world depth, so nearer and farther boats are coloured
        // differently.
        setDistanceColorTransform(this.dob, this.boat.getWorldZ(), "snow");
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
        this.boat.setWorldZ(z);
        this.boat.reflectZ();
        // E.g. vector scale 1 and offset -7 give speed -7, so vx is -140 and the boat is flipped.
        this.boat.setSpeed(vectorScale * randomOffset());
        updateLight();
        this.boat.setWorldY(SeasideLandscape.waterLevel * vectorScale);
        ActorMoveScript script = new ActorMoveScript(this.boat);
        this.moveScript = script;
        // The script range extends 100 scaled units past each lane end; e.g. lane x 0 to 1000 at
        // scale 1 gives -100 to 1100, so the boat starts and ends out of the lane.
        float minOffset = 100.0f * vectorScale;
        float offset = 100.0f * vectorScale;
        script.setPlay(isPlay());
        script.minX = (lane.minX * vectorScale) - minOffset;
        script.maxX = (lane.maxX * vectorScale) + offset;
        script.viewWidth = getView().getViewportWidth();
        script.margin = minOffset;
        float firstLaneDistance = SeasideLandscape.lanes[0].minZ;
        // farther boats sound quieter
        script.volume = ((0.25f * 4.0f) * (firstLaneDistance * firstLaneDistance)) / (z * z);
        if (this.sound != null) {
            script.sound = this.sound;
        }
        // Random placement across the range is used for the initial cutters; otherwise the boat
        // enters from minX when moving right and from maxX when moving left.
        float x = fromRandomSide ? RandomKt.randomFloat(script.minX, script.maxX) : this.boat.vx > 0.0f ? script.minX : script.maxX;
        this.boat.setScreenX(x);
        script.onFinishCallback = this.finishListener;
        script.start();
    }

    @Override
    protected void doAttachDob() {
        CutterSpawner spawner = (CutterSpawner) this.parent;
        Container dobContainer = spawner.getLandscape().getLayers()[this.index];
        Sprite sprite = (Sprite) buildDobForKeyOrNull("Cutter");
        // A missing sprite leaves dob null, which spawnCutter detects in order to remove this part
        // again.
        if (sprite == null) {
            return;
        }
        this.boat = new Boat(sprite);
        this.boat.setScale(3.5f);
        this.boat.setProjector(spawner.getLandscape().getProjector());
        dobContainer.addChild(this.boat);
        // The boat serves as both the part's dob and its created dob.
        this.dob = this.createdDob = this.boat;
        this.context.ticker.onTick.add(this.tickListener);
    }

    @Override
    protected void doDetach() {
        this.context.ticker.onTick.remove(this.tickListener);
        Script script = this.moveScript;
        if (script != null) {
            script.cancel();
            this.moveScript = null;
        }
    }

    @Override
    protected void doDispose() {
        Sound loop = this.sound;
        if (loop != null) {
            loop.dispose();
            this.sound = null;
        }
    }

    @Override
    protected void doInit() {
        if (getSoundManager() == null) {
            return;
        }
        // A sound loop exists only when a sound manager is available; otherwise startFrom leaves
        // the script without sound.
        this.sound = new SoundLoop(getSoundManager(), "yolib/cutter_loop_short_1.ogg");
        this.sound.mode = 1;
    }

    @Override
    protected void doLandscapeContextChange(LandscapeContextDelta event) {
        if (event.all || event.light) {
            updateLight();
        }
    }

    @Override
    protected void doPlay(boolean value) {
        Script script = this.moveScript;
        if (script != null) {
            script.setPlay(value);
        }
    }
}
