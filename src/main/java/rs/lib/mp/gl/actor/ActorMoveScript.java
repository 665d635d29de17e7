package rs.lib.mp.gl.actor;

import media.Sound;
import rs.lib.mp.script.Script;

/**
 * Moves an actor along x by its vx (screen units per second) on each tick while it plays, and
 * finishes when the actor reaches the end of its path it moves towards: maxX moving right, minX
 * moving left. An optional sound plays while the script runs and plays: panned by the actor's x
 * across the view (-1 at the left edge, 1 at the right), at volume inside the view, fading to
 * nothing margin beyond either edge.
 */
public class ActorMoveScript extends Script {
    public float minX;
    public float maxX;
    public float viewWidth;
    public float margin;
    public float volume = 1.0f;
    public Sound sound;

    private final GlActor actor;

    public ActorMoveScript(GlActor actor) {
        this.actor = actor;
    }

    @Override
    protected void doStart() {
        updateSound();
    }

    @Override
    protected void doTick(long delta) {
        float x = actor.getScreenX() + actor.vx * delta / 1000.0f;
        actor.setScreenX(x);
        updateSound();
        if ((actor.vx > 0.0f && x >= maxX) || (actor.vx < 0.0f && x <= minX)) {
            finish();
        }
    }

    @Override
    protected void doPlay(boolean play) {
        updateSound();
    }

    @Override
    protected void doFinish() {
        updateSound();
    }

    private void updateSound() {
        if (sound == null) {
            return;
        }
        sound.setPlay(isRunning && isPlay());
        float x = actor.getScreenX();
        float pan = viewWidth > 0.0f ? x / viewWidth * 2.0f - 1.0f : 0.0f;
        sound.setPan(Math.max(-1.0f, Math.min(1.0f, pan)));
        float outside = Math.max(0.0f, Math.max(-x, x - viewWidth));
        float k = margin > 0.0f ? Math.max(0.0f, 1.0f - outside / margin) : (outside > 0.0f ? 0.0f : 1.0f);
        sound.setVolume(volume * k);
    }
}
