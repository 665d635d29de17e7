package rs.lib.mp.pixi;

/**
 * Stand-in for the GL engine's frame-animated symbol (see DisplayObject): a container whose frames
 * are not drawn; stop() leaves it on its current frame.
 */
public class MovieClip extends Container {
    private boolean playing = true;

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
